package de.talnolor.hci.model;

/**
 * A journey's reference to a disruption message.
 */
public class HCIJourneyHimMsg {
    private Integer himX;

    public Integer getHimX() {
        return himX;
    }

    public void setHimX(Integer himX) {
        this.himX = himX;
    }
}
