package de.talnolor.hci.model;

/**
 * The events of one day (yyyyMMdd).
 */
public class HCIServiceRequest_EventSearch extends HCIServiceRequest {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
