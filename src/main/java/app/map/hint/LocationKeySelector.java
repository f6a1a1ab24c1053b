package app.map.hint;

import app.map2.MarkerBuilder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Maps a marker to the key of its location, or an empty string if there is none.
 */
public final class LocationKeySelector extends Lambda implements Function1 {
    public static final LocationKeySelector INSTANCE = new LocationKeySelector();

    @Override
    public Object invoke(Object o) {
        MarkerBuilder marker = (MarkerBuilder) o;
        String key = marker.location.createKey();
        // A marker without a key adds an empty entry between the separators instead of "null".
        return key == null ? "" : key;
    }

    public LocationKeySelector() {
        // 1 is the function's arity: it takes one argument.
        super(1);
    }
}
