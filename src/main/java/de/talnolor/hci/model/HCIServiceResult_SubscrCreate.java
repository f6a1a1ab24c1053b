/*
 * Pairs the call's outcome in result with subscrId; the two are set independently, and subscrId is
 * a boxed Integer that stays null rather than zero when unset.
 */
package de.talnolor.hci.model;

/**
 * A new push subscription.
 */
public class HCIServiceResult_SubscrCreate extends HCIServiceResult {
    private HCISubscrResult result;
    private Integer subscrId;

    public HCISubscrResult getResult() {
        return result;
    }

    public void setResult(HCISubscrResult result) {
        this.result = result;
    }

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }
}
