package de.talnolor.tariff.filters.config;

import app.tariff.config.TariffFilterException;

import java.util.List;

/**
 * One tariff filter: its id, the values to choose from, the default value, and whether the
 * user's choice is kept as the new default.
 */
public class TariffFilter {

    public final String id;
    public final List<String> values;
    public final String defaultValue;
    public final boolean persistent;

    public TariffFilter(String id, List<String> values, String defaultValue, boolean persistent) {
        if (values == null || values.isEmpty()) {
            throw new TariffFilterException("Tariff filter " + id + " has no values");
        }
        this.id = id;
        this.values = values;
        this.defaultValue = defaultValue;
        this.persistent = persistent;
    }

    public String getId() {
        return id;
    }

    /** The key the selection is kept under. */
    public String getKey() {
        return id;
    }

    public List<String> getValues() {
        return values;
    }

    public List<String> getOptions() {
        return values;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isPersistent() {
        return persistent;
    }
}
