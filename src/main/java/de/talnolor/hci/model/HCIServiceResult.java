package de.talnolor.hci.model;

/**
 * Base of the service results: the tables the result's indexes point into.
 */
public class HCIServiceResult {
    private HCICommon common;

    public HCICommon getCommon() {
        return common;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }
}
