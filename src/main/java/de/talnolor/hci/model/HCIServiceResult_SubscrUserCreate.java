/*
 * Pairs the call's outcome in result with userId; the two fields are set independently, and userId
 * stays null until setUserId runs.
 */
package de.talnolor.hci.model;

/**
 * A new push user.
 */
public class HCIServiceResult_SubscrUserCreate extends HCIServiceResult {
    private String userId;
    private HCISubscrResult result;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public HCISubscrResult getResult() {
        return result;
    }

    public void setResult(HCISubscrResult result) {
        this.result = result;
    }
}
