/*
 * Passes the location decoded from a search result to the location helper. A missing id falls back
 * to 300, matching the id OptionsButtonClickListener attaches to its map search. Unlike
 * LocationSearchResultListener it does not navigate back, and a null helper drops the result.
 */
package app.wellalin.request;

import android.os.Bundle;

import de.talnolor.data.Location;

import app.menu.callbacks.BundleCallback;
import app.input.location.LocationInputHelper;

import java.util.Objects;

public final class StationSearchResultListener implements BundleCallback {
    public final WellaLinRequestFragment fragment;

    @Override // app.menu.callbacks.BundleCallback
    public final void onResult(String requestKey, Bundle bundle) {
        WellaLinRequestFragment wellaLinRequestFragment = this.fragment;
        Objects.requireNonNull(wellaLinRequestFragment);
        int resultId = bundle.getInt("LocationSearch.ResultId", 300);
        String serializedLocation = bundle.getString("LocationSearch.ResultLocation");
        LocationInputHelper locationInputHelper = wellaLinRequestFragment.locationHelper;
        if (locationInputHelper != null) {
            locationInputHelper.requestLocation(Location.createLocation(serializedLocation), resultId);
        }
    }

    public StationSearchResultListener(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
