/*
 * Carries locL exactly as given; nothing here sorts or checks it, so any order comes from whoever
 * fills the list.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * Locations around a point, nearest first.
 */
public class HCIServiceResult_LocGeoPos extends HCIServiceResult {
    private List<HCILocation> locL;

    public List<HCILocation> getLocL() {
        return locL;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }
}
