package de.talnolor.hci.model;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Updates a push user.
 */
public class HCIServiceRequest_SubscrUserUpdate extends HCIServiceRequest {
    private String userId;
    /** The user's channels, each with its id, push token (address), type, features, language and attributes. */
    private List<JsonObject> channels;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<JsonObject> getChannels() {
        return channels;
    }

    public void setChannels(List<JsonObject> channels) {
        this.channels = channels;
    }
}
