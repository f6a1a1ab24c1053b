/*
 * Holds one run with its product reference, stops, message references and current position.
 * Positions such as prodX, and the himX and remX inside the reference lists, point into the
 * HCICommon tables of the same result rather than holding objects. Two of the lists start empty
 * and two start null, so callers must treat them differently.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * One run of a line on one day.
 */
public class HCIJourney {
    private String jid;
    private String date;
    /**
     * Boxed, so null when unset; unbox only after a null check.
     */
    private Integer prodX;
    private String dirTxt;
    /**
     * Primitive flag read through getIsCncl, false when never set.
     */
    private boolean isCncl;
    private boolean approxDelay;
    private HCICoord pos;
    private HCIJourneyStop stbStop;
    private List<HCIJourneyStop> stopL;
    /**
     * Starts as an empty list, so getHimL() is non-null unless setHimL(null) was called; adding to
     * the returned list changes this journey.
     */
    private List<HCIJourneyHimMsg> himL = new java.util.ArrayList<>();
    /**
     * Unlike himL and msgL, this list starts null, so callers check it before iterating.
     */
    private List<HCIJourneyRemark> remL;
    private List<HCIMessage> msgL = new java.util.ArrayList<>();

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getProdX() {
        return prodX;
    }

    public void setProdX(Integer prodX) {
        this.prodX = prodX;
    }

    public String getDirTxt() {
        return dirTxt;
    }

    public void setDirTxt(String dirTxt) {
        this.dirTxt = dirTxt;
    }

    public boolean getIsCncl() {
        return isCncl;
    }

    public void setIsCncl(boolean isCncl) {
        this.isCncl = isCncl;
    }

    public boolean getApproxDelay() {
        return approxDelay;
    }

    public void setApproxDelay(boolean approxDelay) {
        this.approxDelay = approxDelay;
    }

    public HCICoord getPos() {
        return pos;
    }

    public void setPos(HCICoord pos) {
        this.pos = pos;
    }

    public HCIJourneyStop getStbStop() {
        return stbStop;
    }

    public void setStbStop(HCIJourneyStop stbStop) {
        this.stbStop = stbStop;
    }

    public List<HCIJourneyStop> getStopL() {
        return stopL;
    }

    public void setStopL(List<HCIJourneyStop> stopL) {
        this.stopL = stopL;
    }

    public List<HCIJourneyHimMsg> getHimL() {
        return himL;
    }

    public void setHimL(List<HCIJourneyHimMsg> himL) {
        this.himL = himL;
    }

    public List<HCIJourneyRemark> getRemL() {
        return remL;
    }

    public void setRemL(List<HCIJourneyRemark> remL) {
        this.remL = remL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }
}
