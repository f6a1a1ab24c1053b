/*
 * A result holder for jnyL; the setter keeps the caller's list itself, and the getter returns null
 * until a setter runs.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * Vehicles with their positions.
 */
public class HCIServiceResult_JourneyGeoPos extends HCIServiceResult {
    private List<HCIJourney> jnyL;

    public List<HCIJourney> getJnyL() {
        return jnyL;
    }

    public void setJnyL(List<HCIJourney> jnyL) {
        this.jnyL = jnyL;
    }
}
