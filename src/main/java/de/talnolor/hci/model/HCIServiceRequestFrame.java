/*
 * Wraps one service call: an id string, the HCIServiceMethod in meth, an HCIServiceRequestConfig
 * and the request body.
 */
package de.talnolor.hci.model;

/**
 * One service call within a request.
 */
public class HCIServiceRequestFrame {
    private String id;
    private HCIServiceMethod meth;
    private HCIServiceRequestConfig cfg;
    /**
     * req is declared as the base HCIServiceRequest, so any of its subclasses fits here; matching
     * it to meth is left to the caller.
     */
    private HCIServiceRequest req;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HCIServiceMethod getMeth() {
        return meth;
    }

    public void setMeth(HCIServiceMethod meth) {
        this.meth = meth;
    }

    public HCIServiceRequestConfig getCfg() {
        return cfg;
    }

    public void setCfg(HCIServiceRequestConfig cfg) {
        this.cfg = cfg;
    }

    public HCIServiceRequest getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest req) {
        this.req = req;
    }
}
