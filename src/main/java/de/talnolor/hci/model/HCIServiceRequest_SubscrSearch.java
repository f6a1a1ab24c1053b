/*
 * Carries only the userId string whose subscriptions are listed; it stays null until set.
 */
package de.talnolor.hci.model;

/**
 * Lists a push user's subscriptions.
 */
public class HCIServiceRequest_SubscrSearch extends HCIServiceRequest {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
