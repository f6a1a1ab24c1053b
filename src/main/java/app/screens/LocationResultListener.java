/*
 * Receives a location search result bundle for a take-me-home settings item and parses the
 * location string from it. A null result, or any type other than 98, is set directly on the item's
 * binding. Type 98 instead starts a LocationTracker that works with that binding.
 */
package app.screens;

import android.os.Bundle;

import app.menu.callbacks.BundleCallback;
import app.location.core.LocationTracker;
import de.talnolor.data.Location;

public final class LocationResultListener implements BundleCallback {
    public final SettingsFragment.TakeMeHomeItem item;

    public LocationResultListener(SettingsFragment.TakeMeHomeItem takeMeHomeItem) {
        this.item = takeMeHomeItem;
    }

    @Override
    public final void onResult(String str, Bundle bundle) {
        SettingsFragment.TakeMeHomeItem takeMeHomeItem = this.item;
        Location location = Location.createLocation(bundle.getString("LocationSearch.ResultLocation"));
        if (location == null || location.getType() != 98) {
            takeMeHomeItem.owner.takeMeHomeBinding.setLocation(location, 0);
        } else {
            new LocationTracker(takeMeHomeItem.owner.requireContext(), takeMeHomeItem.owner.takeMeHomeBinding, 0).start();
        }
    }
}
