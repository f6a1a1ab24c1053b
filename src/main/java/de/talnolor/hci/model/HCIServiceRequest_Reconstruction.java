/*
 * Carries a ctxRecon string and a getPasslist flag for rebuilding one connection.
 */
package de.talnolor.hci.model;

/**
 * A connection again from its reconstruction key.
 */
public class HCIServiceRequest_Reconstruction extends HCIServiceRequest {
    /**
     * ctxRecon is stored as given; HCIServiceRequest_SubscrCreate takes a field of the same name,
     * and getPasslist reads false unless set.
     */
    private String ctxRecon;
    private boolean getPasslist;

    public String getCtxRecon() {
        return ctxRecon;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }

    public boolean getGetPasslist() {
        return getPasslist;
    }

    public void setGetPasslist(boolean getPasslist) {
        this.getPasslist = getPasslist;
    }
}
