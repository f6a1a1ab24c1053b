package app.search.support;

import android.os.Bundle;

import app.menu.callbacks.BundleCallback;

import de.talnolor.data.Location;

public final class LocationSearchResultCallback implements BundleCallback {

    public final LocationInputController.LocationSearchHandler handler;

    public LocationSearchResultCallback(LocationInputController.LocationSearchHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onResult(String requestKey, Bundle result) {
        // When a key is absent, the location string is null and the type is 0.
        Location location = Location.createLocation(result.getString("LocationSearch.ResultLocation", null));
        int type = result.getInt("LocationSearch.ResultId", 0);
        handler.owner.onLocationResult(location, type);
    }

}
