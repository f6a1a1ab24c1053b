/*
 * Carries only the outcome of the call in result; no user identifier comes back with it.
 */
package de.talnolor.hci.model;

/**
 * A deleted push user.
 */
public class HCIServiceResult_SubscrUserDelete extends HCIServiceResult {
    private HCISubscrResult result;

    public HCISubscrResult getResult() {
        return result;
    }

    public void setResult(HCISubscrResult result) {
        this.result = result;
    }
}
