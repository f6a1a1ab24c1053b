package de.talnolor.hci.model;

import java.util.List;

/**
 * Real-time events sent for a subscription.
 */
public class HCISubscrEventHistory {
    private List<String> rtEvents;

    public List<String> getRtEvents() {
        return rtEvents;
    }

    public void setRtEvents(List<String> rtEvents) {
        this.rtEvents = rtEvents;
    }
}
