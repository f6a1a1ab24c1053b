/*
 * Holds one connection's summary, its legs in secL and an optional tariff answer, all as plain
 * fields with no checks between them. The connection's own dep and arr are separate objects from
 * the stops of its first and last leg, and nothing here keeps them equal.
 */
package de.talnolor.hci.model;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * One connection of a trip search.
 */
public class HCIConnection {
    private String cid;
    private String date;
    private String dur;
    /**
     * A primitive int, so an unset value reads as 0 and cannot be told from a real 0.
     */
    private int chg;
    private String ctxRecon;
    private HCIJourneyStop dep;
    private HCIJourneyStop arr;
    /**
     * Null until set, so callers walking the legs must check it before iterating; the getter
     * returns the stored list itself.
     */
    private List<HCIConSection> secL;
    /** The tariff answer (fare sets with their fares), when the request asked for it. */
    private JsonObject trfRes;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDur() {
        return dur;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public int getChg() {
        return chg;
    }

    public void setChg(int chg) {
        this.chg = chg;
    }

    public String getCtxRecon() {
        return ctxRecon;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }

    public HCIJourneyStop getDep() {
        return dep;
    }

    public void setDep(HCIJourneyStop dep) {
        this.dep = dep;
    }

    public HCIJourneyStop getArr() {
        return arr;
    }

    public void setArr(HCIJourneyStop arr) {
        this.arr = arr;
    }

    public List<HCIConSection> getSecL() {
        return secL;
    }

    public void setSecL(List<HCIConSection> secL) {
        this.secL = secL;
    }

    /**
     * The tariff answer is an untyped Gson tree, so readers look up its members by name and get
     * null for a key it lacks; it is null as a whole when the request asked for no tariff.
     */
    public JsonObject getTrfRes() {
        return trfRes;
    }
}
