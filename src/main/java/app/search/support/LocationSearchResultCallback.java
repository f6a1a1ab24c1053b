package app.search.support;

import android.os.Bundle;

import app.core.location.listener.LocationListener;
import app.menu.callbacks.BundleCallback;

import de.talnolor.data.Location;

/**
 * Hands the location a location search sends back to the listener that asked for it, with the
 * caller's result id.
 */
public final class LocationSearchResultCallback implements BundleCallback {

    public final LocationListener listener;

    public LocationSearchResultCallback(LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(String requestKey, Bundle result) {
        // When a key is absent, the location string is null and the type is 0.
        Location location = Location.createLocation(result.getString("LocationSearch.ResultLocation", null));
        int type = result.getInt("LocationSearch.ResultId", 0);
        listener.onLocationResult(location, type);
    }

}
