package f.a.j0.map;

import androidx.lifecycle.Observer;

import app.model2.Connection;
import base.app.mapview.handle.MapDataHandle;
import java.util.Map;

/**
 * Shows the connection whose entry is selected in the map data.
 */
public final class RouteObserver implements Observer {
    public final NavigationFragment fragment;

    public RouteObserver(NavigationFragment navigationFragment) {
        this.fragment = navigationFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        NavigationFragment navigationFragment = this.fragment;
        // The changed value is the map's connections, in the order they were put on it: the last
        // one is selected.
        Map.Entry<Connection, MapDataHandle> entry = null;
        for (Map.Entry<Connection, MapDataHandle> item : ((Map<Connection, MapDataHandle>) obj).entrySet()) {
            entry = item;
        }
        // No selection leaves the map unchanged.
        if (entry != null) {
            navigationFragment.showConnection(entry.getKey());
        }
    }
}
