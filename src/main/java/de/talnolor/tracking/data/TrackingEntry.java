package de.talnolor.tracking.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen or event as a tracker receives it: the tracker-side name and its parameters.
 */
public class TrackingEntry {

    public final String name;
    public final List<TrackingParam> params;

    public TrackingEntry(String name, List<TrackingParam> params) {
        this.name = name;
        this.params = params != null ? params : new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public List<TrackingParam> getParams() {
        return params;
    }
}
