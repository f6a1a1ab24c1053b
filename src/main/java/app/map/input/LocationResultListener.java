/*
 * Turns a location search result into a picked location on the map screen. The bundle's
 * "LocationSearch.ResultLocation" string is parsed with Location.createLocation and passed to
 * onLocationPicked with 0 as the second argument; the request key is not consulted.
 */
package app.map.input;

import android.os.Bundle;

import app.menu.callbacks.BundleCallback;
import de.talnolor.data.Location;

public final class LocationResultListener implements BundleCallback {
    public final ExpandingMapFragment fragment;

    public LocationResultListener(ExpandingMapFragment expandingMapFragment) {
        this.fragment = expandingMapFragment;
    }

    @Override
    public final void onResult(String str, Bundle bundle) {
        Location createLocation = Location.createLocation(bundle.getString("LocationSearch.ResultLocation"));
        ExpandingMapFragment expandingMapFragment = this.fragment;
        expandingMapFragment.onLocationPicked(createLocation, 0);
    }
}
