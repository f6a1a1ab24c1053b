/*
 * Holds the result's locL list; the setter stores the given reference, and the getter returns null
 * until it is set.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * Location details.
 */
public class HCIServiceResult_LocDetails extends HCIServiceResult {
    private List<HCILocation> locL;

    public List<HCILocation> getLocL() {
        return locL;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }
}
