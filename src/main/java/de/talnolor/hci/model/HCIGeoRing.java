package de.talnolor.hci.model;

/**
 * A circle around a point, radius in metres.
 */
public class HCIGeoRing {
    private HCICoord cCrd;
    private int maxDist;

    public HCICoord getCCrd() {
        return cCrd;
    }

    public void setCCrd(HCICoord cCrd) {
        this.cCrd = cCrd;
    }

    public int getMaxDist() {
        return maxDist;
    }

    public void setMaxDist(int maxDist) {
        this.maxDist = maxDist;
    }
}
