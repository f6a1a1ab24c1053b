package de.talnolor.hci.model;

import java.util.List;

/**
 * Updates a push user.
 */
public class HCIServiceRequest_SubscrUserUpdate extends HCIServiceRequest {
    private String userId;
    private List<String> channels;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getChannels() {
        return channels;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }
}
