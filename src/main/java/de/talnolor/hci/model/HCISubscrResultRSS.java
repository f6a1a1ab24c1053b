/*
 * Holds a single subscrId, null until set; no feed data travels with it.
 */
package de.talnolor.hci.model;

/**
 * A feed subscription.
 */
public class HCISubscrResultRSS {
    private Integer subscrId;

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }
}
