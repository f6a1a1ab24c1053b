/*
 * Carries only subscrId, a boxed Integer that stays null until setSubscrId runs.
 */
package de.talnolor.hci.model;

/**
 * A connection subscription.
 */
public class HCISubscrResultCon {
    private Integer subscrId;

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }
}
