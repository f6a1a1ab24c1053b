package f.a.j0.map;

import androidx.lifecycle.Observer;

import app.model2.Connection;
import app.core.map.route.RouteLoader;
import java.util.HashMap;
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
        // The changed value must be a HashMap, or this cast fails.
        HashMap hashMap = (HashMap) obj;
        Map.Entry<Connection, RouteLoader> entry = navigationFragment.getMapData().getSelectedEntry();
        // No selection leaves the map unchanged.
        if (entry != null) {
            navigationFragment.showConnection(entry.getKey());
        }
    }
}
