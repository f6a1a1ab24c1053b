/*
 * Holds rtEvents, a list of HCISubscrRtEvent; the setter keeps the given list, and the getter
 * returns null until set.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * Real-time events sent for a subscription.
 */
public class HCISubscrEventHistory {
    private List<HCISubscrRtEvent> rtEvents;

    public List<HCISubscrRtEvent> getRtEvents() {
        return rtEvents;
    }

    public void setRtEvents(List<HCISubscrRtEvent> rtEvents) {
        this.rtEvents = rtEvents;
    }
}
