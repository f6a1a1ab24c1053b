/*
 * Holds the subscription's subscrId, its status as a free String rather than an enum, and its
 * eventHistory; any of the three may be null, and status values are not checked here.
 */
package de.talnolor.hci.model;

/**
 * Status and events of a push subscription.
 */
public class HCISubscrDetails {
    private Integer subscrId;
    private String status;
    private HCISubscrEventHistory eventHistory;

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public HCISubscrEventHistory getEventHistory() {
        return eventHistory;
    }

    public void setEventHistory(HCISubscrEventHistory eventHistory) {
        this.eventHistory = eventHistory;
    }
}
