/*
 * Holds a userId string and an Integer subscrId.
 */
package de.talnolor.hci.model;

/**
 * Deletes a push subscription, or the push user (SUBSCR_USER_DELETE).
 */
public class HCIServiceRequest_SubscrDelete extends HCIServiceRequest {
    private String userId;
    /**
     * subscrId is an Integer and stays null when unset, so the same class can carry a request that
     * has only a userId.
     */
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
