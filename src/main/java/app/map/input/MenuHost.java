package app.map.input;

import android.os.Bundle;

import de.talnolor.data.Location;

import app.menu.callbacks.BundleCallback;

/**
 * Receives the location the search screen returns for the expanding map and picks it there.
 */
public class MenuHost implements BundleCallback {

    public final ExpandingMapFragment fragment;

    public MenuHost(ExpandingMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String requestKey, Bundle result) {
        String serialized = result.getString("LocationSearch.ResultLocation");
        Location location = serialized != null ? Location.createLocation(serialized) : null;
        fragment.onLocationPicked(location, result.getInt("LocationSearch.ResultId", 0));
    }
}
