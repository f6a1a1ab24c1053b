/*
 * Carries a userId and a ctxRecon string, the same key field that HCIServiceRequest_Reconstruction
 * takes; both stay null until set.
 */
package de.talnolor.hci.model;

/**
 * Subscribes a push user to a connection.
 */
public class HCIServiceRequest_SubscrCreate extends HCIServiceRequest {
    private String userId;
    private String ctxRecon;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCtxRecon() {
        return ctxRecon;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }
}
