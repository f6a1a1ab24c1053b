/*
 * Receives the location search result and hands the decoded location to the fragment's location
 * helper, then leaves the search screen.
 */
package app.wellalin.request;

import android.os.Bundle;

import de.talnolor.data.Location;

import app.menu.callbacks.BundleCallback;
import app.input.location.LocationInputHelper;
import app.navigation.NavigationHelper;

import java.util.Objects;

public final class LocationSearchResultListener implements BundleCallback {
    public final WellaLinRequestFragment fragment;

    @Override // app.menu.callbacks.BundleCallback
    public final void onResult(String requestKey, Bundle bundle) {
        WellaLinRequestFragment wellaLinRequestFragment = this.fragment;
        Objects.requireNonNull(wellaLinRequestFragment);
        // A missing id falls back to 100, the id AddStationClickListener attaches to its search,
        // so a result without an id is handled like that station search.
        int resultId = bundle.getInt("LocationSearch.ResultId", 100);
        String serializedLocation = bundle.getString("LocationSearch.ResultLocation");
        LocationInputHelper locationInputHelper = wellaLinRequestFragment.locationHelper;
        if (locationInputHelper != null) {
            locationInputHelper.requestLocation(Location.createLocation(serializedLocation), resultId);
        }
        // Navigating back happens even when the helper is null, so the search screen is closed
        // either way.
        NavigationHelper.from(wellaLinRequestFragment).navigateBack();
    }

    public LocationSearchResultListener(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
