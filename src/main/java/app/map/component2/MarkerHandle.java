package app.map.component2;

import android.content.Context;

/**
 * Lifecycle of a marker on a map of type T: attach, detach and remove.
 */
public interface MarkerHandle<T> {
    void attach(Context context, T map);
    void detach();
    void remove();

    default void addToMap(Context context, T map) {
        attach(context, map);
    }

    /**
     * Drops an object that was never put on a map.
     */
    default void clear() {
        detach();
    }
}
