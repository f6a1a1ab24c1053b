/*
 * Carries a jid and a date string for the journey to fetch; both are stored as given, with no
 * format check.
 */
package de.talnolor.hci.model;

/**
 * All stops of one journey.
 */
public class HCIServiceRequest_JourneyDetails extends HCIServiceRequest {
    private String jid;
    private String date;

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
}
