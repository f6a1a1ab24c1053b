/*
 * Holds the userId and Integer subscrId that pick one subscription; its fields match those of
 * HCIServiceRequest_SubscrDelete.
 */
package de.talnolor.hci.model;

/**
 * One push subscription.
 */
public class HCIServiceRequest_SubscrDetails extends HCIServiceRequest {
    private String userId;
    private Integer subscrId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }
}
