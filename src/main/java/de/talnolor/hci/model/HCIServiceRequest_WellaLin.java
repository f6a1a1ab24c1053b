/*
 * Holds the inputs for a stop's departures or arrivals: an HCIWellaLinType, a single HCILocation
 * in stbLoc, date and time strings, the Integer fields dur and maxJny, and a list of journey
 * filters.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * Departures or arrivals at a stop.
 */
public class HCIServiceRequest_WellaLin extends HCIServiceRequest {
    private HCIWellaLinType type;
    /**
     * stbLoc is one location, not a list as in the trip search.
     */
    private HCILocation stbLoc;
    private String date;
    private String time;
    /**
     * dur and maxJny are Integer fields and stay null when unset, so they can be told apart from
     * 0.
     */
    private Integer dur;
    private Integer maxJny;
    /**
     * The filter list is stored and returned by reference and may be null.
     */
    private List<HCIJourneyFilter> jnyFltrL;

    public HCIWellaLinType getType() {
        return type;
    }

    public void setType(HCIWellaLinType type) {
        this.type = type;
    }

    public HCILocation getStbLoc() {
        return stbLoc;
    }

    public void setStbLoc(HCILocation stbLoc) {
        this.stbLoc = stbLoc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getDur() {
        return dur;
    }

    public void setDur(Integer dur) {
        this.dur = dur;
    }

    public Integer getMaxJny() {
        return maxJny;
    }

    public void setMaxJny(Integer maxJny) {
        this.maxJny = maxJny;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }
}
