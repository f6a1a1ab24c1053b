/*
 * Forwards each bearing mode emitted by an observed value to the fragment's current map component,
 * casting the value to BearingMode.
 */
package app.map;

import androidx.lifecycle.Observer;

import app.map.api.BearingMode;

public final class BearingModeObserver<T> implements Observer<T> {
    public final MapScreen fragment;

    public BearingModeObserver(MapScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T mode) {
        fragment.getMapComponent().setBearingUpdateMode((BearingMode) mode);
    }
}
