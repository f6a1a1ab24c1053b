/*
 * Holds just the subscription's subscrId; it is null until set, never defaulted to zero.
 */
package de.talnolor.hci.model;

/**
 * An interval subscription.
 */
public class HCISubscrResultIntvl {
    private Integer subscrId;

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }
}
