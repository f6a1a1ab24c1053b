/*
 * Holds an HCIRTMode and a polyEnc string for one service call; both stay null until set, and
 * HCIServiceRequestFrame holds it in cfg.
 */
package de.talnolor.hci.model;

/**
 * Options that hold for one service call.
 */
public class HCIServiceRequestConfig {
    private HCIRTMode rtMode;
    private String polyEnc;

    public HCIRTMode getRtMode() {
        return rtMode;
    }

    public void setRtMode(HCIRTMode rtMode) {
        this.rtMode = rtMode;
    }

    public String getPolyEnc() {
        return polyEnc;
    }

    public void setPolyEnc(String polyEnc) {
        this.polyEnc = polyEnc;
    }
}
