package de.talnolor.data.request.options.model;

import java.util.Arrays;

/** A request option that takes one of a fixed list of values. */
public class EnumerableRequestOption {
    public final String key;
    public final Object[] values;

    public EnumerableRequestOption(String key, Object[] values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public Object[] getValues() {
        return values;
    }

    /** The position of the value in the option's values, -1 when it is none of them. */
    public int getValueOrdinal(Object value) {
        return Arrays.asList(values).indexOf(value);
    }
}
