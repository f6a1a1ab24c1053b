/*
 * Only a subscrId is kept; a null value means the setter has not run yet.
 */
package de.talnolor.hci.model;

/**
 * A journey subscription.
 */
public class HCISubscrResultJourney {
    private Integer subscrId;

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }
}
