/*
 * Stores each observed map settings value on the fragment before calling refreshSettings; a null
 * value is stored as is.
 */
package app.map;

import androidx.lifecycle.Observer;

import app.map.hint.MapSettings;

public final class SelectedLocationObserver<T> implements Observer<T> {
    public final MapScreen fragment;

    public SelectedLocationObserver(MapScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T t) {
        MapSettings settings = (MapSettings) t;
        fragment.settings = settings;
        fragment.refreshSettings();
    }
}
