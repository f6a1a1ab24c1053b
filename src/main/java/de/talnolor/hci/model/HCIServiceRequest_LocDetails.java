/*
 * Carries the list of HCILocation objects to look up and a getTariff flag.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * Details of locations.
 */
public class HCIServiceRequest_LocDetails extends HCIServiceRequest {
    private List<HCILocation> locL;
    /**
     * getTariff is a primitive boolean and reads false until it is set to true.
     */
    private boolean getTariff;

    public List<HCILocation> getLocL() {
        return locL;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }

    public boolean getGetTariff() {
        return getTariff;
    }

    public void setGetTariff(boolean getTariff) {
        this.getTariff = getTariff;
    }
}
