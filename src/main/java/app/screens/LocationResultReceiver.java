/*
 * Bundle result callback that reads a serialized location under LocationSearch.ResultLocation,
 * rebuilds it with Location.createLocation, and hands it to the view model's onLocationSelected.
 */
package app.screens;

import android.os.Bundle;

import de.talnolor.data.Location;

import app.menu.callbacks.BundleCallback;

public final class LocationResultReceiver implements BundleCallback
{
    public final JourneyViewModel owner;

    @Override
    public final void onResult(String key, Bundle result)
    {
        JourneyViewModel owner = this.owner;
        String location = result.getString("LocationSearch.ResultLocation");

        Location location1 = Location.createLocation(location);

        // When createLocation returns null, the result is ignored and no selection is reported.
        if (location1 != null) {
            owner.onLocationSelected(location1);
        }
    }

    public LocationResultReceiver(JourneyViewModel reference)
    {
        owner = reference;
    }
}
