package app.map;

import androidx.lifecycle.Observer;

import app.map.hint.MapSettings;

/**
 * Stores changed map settings in the map screen and applies them.
 */
public final class SelectedPlaceObserver<T> implements Observer<T> {
    public final MapScreen fragment;

    public SelectedPlaceObserver(MapScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T t) {
        // Throws ClassCastException if the observed value is not MapSettings. A null value is
        // stored as is.
        MapSettings settings = (MapSettings) t;
        // The field is assigned before refreshSettings runs.
        fragment.settings = settings;
        fragment.refreshSettings();
    }
}
