/*
 * Receives a location-search result bundle and forwards the created location and result id to the
 * request screen's current handler. The result is dropped when no handler is set.
 */
package app.connection.details;

import android.os.Bundle;

import de.talnolor.data.Location;

import app.menu.callbacks.BundleCallback;

import app.ui.widget.location.LocationResultHandler;

public final class LocationResultListener
        implements
        BundleCallback {
    public final ConnectionRequestScreen planner;
    @Override
    public final void onResult(String key, Bundle bundle) {
        ConnectionRequestScreen planner = this.planner;
        // A bundle without a result id falls back to 300.
        int resultId = bundle.getInt("LocationSearch.ResultId", 300);
        String location = bundle.getString("LocationSearch.ResultLocation");
        LocationResultHandler handler = planner.locationResultHandler;
        if (handler != null) {
            // The stored location string is turned into a Location object before the handler sees
            // it.
            handler.onLocationResult(Location.createLocation(location), resultId);
        }
    }

    public LocationResultListener(ConnectionRequestScreen planner) {
        this.planner = planner;
    }
}
