package de.talnolor.hci.model;

/**
 * A location's place in a view.
 */
public class HCIViewNode {
    private Integer viewX;

    public Integer getViewX() {
        return viewX;
    }

    public void setViewX(Integer viewX) {
        this.viewX = viewX;
    }
}
