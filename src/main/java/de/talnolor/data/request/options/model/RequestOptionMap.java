package de.talnolor.data.request.options.model;

import java.util.LinkedHashMap;

/**
 * The connection request options by key, as read from the option resources (later resources
 * overlay earlier ones).
 */
public class RequestOptionMap extends LinkedHashMap<String, Object> {

    /** Drops options that hold no value, once all resources are merged. */
    public void optimize() {
        values().removeIf(value -> value == null);
    }

    /** The option's value, or defaultValue when the map holds none under the key. */
    @SuppressWarnings("unchecked")
    public <T> T getOptionOrDefault(String key, T defaultValue) {
        Object value = get(key);
        return value != null ? (T) value : defaultValue;
    }
}
