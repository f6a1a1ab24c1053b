/*
 * Holds an HCIGeoRing, an Integer maxLoc and two flags, getStops and getPOIs.
 */
package de.talnolor.hci.model;

/**
 * Locations around a point.
 */
public class HCIServiceRequest_LocGeoPos extends HCIServiceRequest {
    private HCIGeoRing ring;
    private Integer maxLoc;
    /**
     * Both flags are primitive booleans that read false when unset, so neither is true unless a
     * caller sets it, while maxLoc stays null until given.
     */
    private boolean getStops;
    private boolean getPOIs;

    public HCIGeoRing getRing() {
        return ring;
    }

    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }

    public Integer getMaxLoc() {
        return maxLoc;
    }

    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
    }

    public boolean getGetStops() {
        return getStops;
    }

    public void setGetStops(boolean getStops) {
        this.getStops = getStops;
    }

    public boolean getGetPOIs() {
        return getPOIs;
    }

    public void setGetPOIs(boolean getPOIs) {
        this.getPOIs = getPOIs;
    }
}
