/*
 * Holds the server's reply envelope: id, ver and lang strings, a reply-wide HCIError with its
 * text, an HCIClientInfo, and the list of HCIServiceResultFrame objects.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * The server's answer: one result frame per service request frame.
 */
public class HCIResult {
    private String id;
    private String ver;
    private String lang;
    /**
     * err is an HCIError for the whole reply, while each frame in svcResL has its own
     * HCIServiceError, so a caller has to look at both levels to know whether a call failed.
     */
    private HCIError err;
    private String errTxt;
    private HCIClientInfo cInfo;
    /**
     * getSvcResL returns the stored list itself and gives null until a list is set.
     */
    private List<HCIServiceResultFrame> svcResL;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public HCIError getErr() {
        return err;
    }

    public void setErr(HCIError err) {
        this.err = err;
    }

    public String getErrTxt() {
        return errTxt;
    }

    public void setErrTxt(String errTxt) {
        this.errTxt = errTxt;
    }

    public HCIClientInfo getCInfo() {
        return cInfo;
    }

    public void setCInfo(HCIClientInfo cInfo) {
        this.cInfo = cInfo;
    }

    public List<HCIServiceResultFrame> getSvcResL() {
        return svcResL;
    }

    public void setSvcResL(List<HCIServiceResultFrame> svcResL) {
        this.svcResL = svcResL;
    }
}
