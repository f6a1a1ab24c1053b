package de.talnolor.hci.model;

/**
 * A journey's reference to a remark.
 */
public class HCIJourneyRemark {
    private Integer remX;

    public Integer getRemX() {
        return remX;
    }

    public void setRemX(Integer remX) {
        this.remX = remX;
    }
}
