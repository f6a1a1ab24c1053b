/*
 * Carries only the subscrId, a boxed Integer that is null, not zero, until set.
 */
package de.talnolor.hci.model;

/**
 * A statistics subscription.
 */
public class HCISubscrResultStatistics {
    private Integer subscrId;

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }
}
