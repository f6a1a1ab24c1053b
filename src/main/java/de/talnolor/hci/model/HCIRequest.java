/*
 * Builds the outer envelope of one call: id and ver strings, an HCIClient and HCIAuth, lang and
 * ext strings, and the list of HCIServiceRequestFrame objects, each of which carries one method
 * and its request body. A caller fills these through the setters; the class itself only stores
 * them.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * One HCI request: client, auth and a list of service request frames.
 */
public class HCIRequest {
    private String id;
    private String ver;
    private HCIClient client;
    private HCIAuth auth;
    private String lang;
    private String ext;
    /**
     * setSvcReqL keeps the caller's list as is, so frames added to that list afterwards still
     * become part of this request.
     */
    private List<HCIServiceRequestFrame> svcReqL;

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

    public HCIClient getClient() {
        return client;
    }

    public void setClient(HCIClient client) {
        this.client = client;
    }

    public HCIAuth getAuth() {
        return auth;
    }

    public void setAuth(HCIAuth auth) {
        this.auth = auth;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public List<HCIServiceRequestFrame> getSvcReqL() {
        return svcReqL;
    }

    public void setSvcReqL(List<HCIServiceRequestFrame> svcReqL) {
        this.svcReqL = svcReqL;
    }
}
