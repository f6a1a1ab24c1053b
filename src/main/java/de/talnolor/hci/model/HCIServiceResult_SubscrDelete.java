/*
 * Carries only the call's outcome, an HCISubscrResult in result, which is null until setResult
 * runs.
 */
package de.talnolor.hci.model;

/**
 * A deleted push subscription.
 */
public class HCIServiceResult_SubscrDelete extends HCIServiceResult {
    private HCISubscrResult result;

    public HCISubscrResult getResult() {
        return result;
    }

    public void setResult(HCISubscrResult result) {
        this.result = result;
    }
}
