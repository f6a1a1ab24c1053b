/*
 * Combines the call's outcome in result with the subscription's details; the two objects are set
 * independently, so details may be null even when result is present.
 */
package de.talnolor.hci.model;

/**
 * One push subscription.
 */
public class HCIServiceResult_SubscrDetails extends HCIServiceResult {
    private HCISubscrResult result;
    private HCISubscrDetails details;

    public HCISubscrResult getResult() {
        return result;
    }

    public void setResult(HCISubscrResult result) {
        this.result = result;
    }

    public HCISubscrDetails getDetails() {
        return details;
    }

    public void setDetails(HCISubscrDetails details) {
        this.details = details;
    }
}
