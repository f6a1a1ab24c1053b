/*
 * Carries a server notice as three independent fields with no validation; the code, the text and
 * the link are each null until set.
 */
package de.talnolor.hci.model;

/**
 * Optional notice from the server to this client.
 */
public class HCIClientInfo {
    /**
     * Null until set, and switching on a null enum throws NullPointerException, so test it before
     * a switch.
     */
    private HCIClientInfoCode code;
    private String msg;
    private String url;

    public HCIClientInfoCode getCode() {
        return code;
    }

    public void setCode(HCIClientInfoCode code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
