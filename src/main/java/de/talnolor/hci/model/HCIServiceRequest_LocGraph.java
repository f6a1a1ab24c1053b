/*
 * Carries a list of HCILocation objects, two flags and a list of HCIJourneyFilter objects, the
 * same filter type that the trip search and WellaLin requests take.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * The lines and stops reachable from locations.
 */
public class HCIServiceRequest_LocGraph extends HCIServiceRequest {
    private List<HCILocation> locL;
    /**
     * getPasslist and findAequivalent are primitive booleans and read false unless set.
     */
    private boolean getPasslist;
    private boolean findAequivalent;
    /**
     * jnyFltrL stays null when unset, and the getter returns the stored list, not a copy.
     */
    private List<HCIJourneyFilter> jnyFltrL;

    public List<HCILocation> getLocL() {
        return locL;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }

    public boolean getGetPasslist() {
        return getPasslist;
    }

    public void setGetPasslist(boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public boolean getFindAequivalent() {
        return findAequivalent;
    }

    public void setFindAequivalent(boolean findAequivalent) {
        this.findAequivalent = findAequivalent;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }
}
