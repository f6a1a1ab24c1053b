/*
 * Holds a box as two HCICoord corners, each null until set; nothing here checks the corners
 * against each other.
 */
package de.talnolor.hci.model;

/**
 * A bounding box.
 */
public class HCIGeoRect {
    private HCICoord llCrd;
    private HCICoord urCrd;

    public HCICoord getLlCrd() {
        return llCrd;
    }

    public void setLlCrd(HCICoord llCrd) {
        this.llCrd = llCrd;
    }

    public HCICoord getUrCrd() {
        return urCrd;
    }

    public void setUrCrd(HCICoord urCrd) {
        this.urCrd = urCrd;
    }
}
