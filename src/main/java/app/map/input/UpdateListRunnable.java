/*
 * Puts a loaded station Vector into the list adapter, refreshes the adapter, and resets the
 * progress state through runOnUiThread with false.
 */
package app.map.input;

import app.util.AppUtils;

import java.util.Vector;

public final class UpdateListRunnable implements Runnable {
    public final MapListFragment.StationsCallback callback;
    public final Vector stations;

    public UpdateListRunnable(MapListFragment.StationsCallback stationsCallback, Vector vector) {
        this.callback = stationsCallback;
        this.stations = vector;
    }

    @Override
    public final void run() {
        MapListFragment.StationsCallback stationsCallback = this.callback;
        Vector vector = this.stations;
        MapListFragment.StationAdapter stationAdapter = stationsCallback.fragment.adapter;
        // A null result empties the current list instead of storing null; otherwise the adapter
        // keeps this Vector object itself, not a copy.
        if (vector == null) {
            stationAdapter.stations.clear();
        } else {
            stationAdapter.stations = vector;
        }
        stationsCallback.fragment.adapter.notifyDataSetChanged();
        MapListFragment mapListFragment = stationsCallback.fragment;
        AppUtils.runOnUiThread(new ProgressStateUpdater(mapListFragment, false));
    }
}
