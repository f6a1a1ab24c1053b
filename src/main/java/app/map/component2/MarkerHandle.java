package app.map.component2;

import android.content.Context;

/**
 * Lifecycle of a marker on a map of type T: attach, detach and remove.
 */
public interface MarkerHandle<T> {
    void attach(Context context, T map);
    void detach();
    void remove();
}
