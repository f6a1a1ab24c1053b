/*
 * Holds the connections found in outConL plus two context strings, outCtxScrB and outCtxScrF; the
 * class only stores these strings and never reads or parses them.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * Connections, with contexts for earlier (B) and later (F) ones.
 */
public class HCIServiceResult_TripSearch extends HCIServiceResult {
    private List<HCIConnection> outConL;
    /**
     * Both context strings are independent of outConL and may be null while connections are
     * present.
     */
    private String outCtxScrB;
    private String outCtxScrF;

    public List<HCIConnection> getOutConL() {
        return outConL;
    }

    public void setOutConL(List<HCIConnection> outConL) {
        this.outConL = outConL;
    }

    public String getOutCtxScrB() {
        return outCtxScrB;
    }

    public void setOutCtxScrB(String outCtxScrB) {
        this.outCtxScrB = outCtxScrB;
    }

    public String getOutCtxScrF() {
        return outCtxScrF;
    }

    public void setOutCtxScrF(String outCtxScrF) {
        this.outCtxScrF = outCtxScrF;
    }
}
