/*
 * Name/value pair that a TrackingEntry carries in its parameter list; both fields are final and
 * are stored as given.
 */
package de.talnolor.tracking.data;

/**
 * One name/value parameter of a tracking entry.
 */
public class TrackingParam {

    public final String name;
    public final String value;

    public TrackingParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
