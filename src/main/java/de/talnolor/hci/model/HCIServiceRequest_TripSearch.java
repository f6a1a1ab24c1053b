/*
 * Holds the inputs of a connection search: departure, arrival and via location lists, outDate and
 * outTime strings, an outFrwd flag, the Integer fields numF, numB and minChgTime, a ctxScr string,
 * getPasslist and getTariff flags, and journey filters. The class only stores these values and
 * does not check that they fit together; for example, it accepts a ctxScr alongside empty location
 * lists.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * Connections between two locations, or the next page of an earlier search (ctxScr).
 */
public class HCIServiceRequest_TripSearch extends HCIServiceRequest {
    private List<HCILocation> depLocL;
    private List<HCILocation> arrLocL;
    /**
     * The three location lists are stored by reference and may be null, and their getters return
     * them directly.
     */
    private List<HCILocation> viaLocL;
    private String outDate;
    private String outTime;
    /**
     * outFrwd is a primitive boolean that reads false unless set, so leaving it unset is the same
     * as setting it false.
     */
    private boolean outFrwd;
    /**
     * numF, numB and minChgTime are Integer fields and stay null when unset, which lets them be
     * told apart from 0.
     */
    private Integer numF;
    private Integer numB;
    /**
     * Setting ctxScr leaves the location lists, date and time as they were; no setter here clears
     * another field.
     */
    private String ctxScr;
    private Integer minChgTime;
    /**
     * getPasslist and getTariff read false unless set.
     */
    private boolean getPasslist;
    private boolean getTariff;
    private List<HCIJourneyFilter> jnyFltrL;

    public List<HCILocation> getDepLocL() {
        return depLocL;
    }

    public void setDepLocL(List<HCILocation> depLocL) {
        this.depLocL = depLocL;
    }

    public List<HCILocation> getArrLocL() {
        return arrLocL;
    }

    public void setArrLocL(List<HCILocation> arrLocL) {
        this.arrLocL = arrLocL;
    }

    public List<HCILocation> getViaLocL() {
        return viaLocL;
    }

    public void setViaLocL(List<HCILocation> viaLocL) {
        this.viaLocL = viaLocL;
    }

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public boolean getOutFrwd() {
        return outFrwd;
    }

    public void setOutFrwd(boolean outFrwd) {
        this.outFrwd = outFrwd;
    }

    public Integer getNumF() {
        return numF;
    }

    public void setNumF(Integer numF) {
        this.numF = numF;
    }

    public Integer getNumB() {
        return numB;
    }

    public void setNumB(Integer numB) {
        this.numB = numB;
    }

    public String getCtxScr() {
        return ctxScr;
    }

    public void setCtxScr(String ctxScr) {
        this.ctxScr = ctxScr;
    }

    public Integer getMinChgTime() {
        return minChgTime;
    }

    public void setMinChgTime(Integer minChgTime) {
        this.minChgTime = minChgTime;
    }

    public boolean getGetPasslist() {
        return getPasslist;
    }

    public void setGetPasslist(boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public boolean getGetTariff() {
        return getTariff;
    }

    public void setGetTariff(boolean getTariff) {
        this.getTariff = getTariff;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }
}
