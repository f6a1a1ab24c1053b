/*
 * Carries a userId and a list of channel strings.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * Registers a push user.
 */
public class HCIServiceRequest_SubscrUserCreate extends HCIServiceRequest {
    private String userId;
    /**
     * channels here is a list of plain strings, while HCIServiceRequest_SubscrUserUpdate takes
     * JsonObject channels; the stored list is kept as given.
     */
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
