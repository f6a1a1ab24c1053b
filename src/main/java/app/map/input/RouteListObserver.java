/*
 * Switches the station list to the emitted MapSettings and reloads it.
 */
package app.map.input;

import androidx.lifecycle.Observer;

import app.map.hint.MapSettings;

public final class RouteListObserver implements Observer {
    public final MapListFragment fragment;

    public RouteListObserver(MapListFragment mapListFragment) {
        this.fragment = mapListFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        MapListFragment mapListFragment = this.fragment;
        MapSettings mapSettings = (MapSettings) obj;
        // Data source and bounds are set before reloadStations so the reload uses the new
        // settings; the fragment's item listener is registered on each new settings object.
        mapListFragment.dataSource = mapSettings;
        mapListFragment.bounds = mapSettings.boundingBox;
        mapSettings.addListener(mapListFragment.itemListener);
        mapListFragment.reloadStations();
    }
}
