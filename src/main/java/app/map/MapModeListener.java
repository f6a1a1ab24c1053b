/*
 * On each non-null map mode change, reports the map display with the tile layer manager from the
 * view model's current config state; null modes are ignored.
 */
package app.map;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.maps.pojo.MapMode;

import app.map.manager.MapManager.ModeChangeListener;

public final class MapModeListener implements ModeChangeListener {
    public final MapScreen fragment;

    public MapModeListener(MapScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onModeChanged(MapMode mode) {
        if (mode != null) {
            FcmExecutors.trackMapDisplayed(mode, MapScreen.viewModelOf(this.fragment).getConfigState().getValue().tileLayerManager);
        }

    }
}
