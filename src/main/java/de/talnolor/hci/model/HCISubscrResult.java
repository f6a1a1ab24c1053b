/*
 * Wraps one HCISubscrResultCode, OK or FAIL; resultCode is null until set, which is neither of the
 * two.
 */
package de.talnolor.hci.model;

/**
 * Outcome of a push call.
 */
public class HCISubscrResult {
    private HCISubscrResultCode resultCode;

    public HCISubscrResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(HCISubscrResultCode resultCode) {
        this.resultCode = resultCode;
    }
}
