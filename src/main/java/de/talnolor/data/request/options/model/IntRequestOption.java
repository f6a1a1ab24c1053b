package de.talnolor.data.request.options.model;

/** A request option that takes a number of minutes, chosen with the duration picker. */
public class IntRequestOption {
    public final String key;

    public IntRequestOption(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
