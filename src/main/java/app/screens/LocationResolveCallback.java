/*
 * Receives a resolved location and, when one arrives, continues the search by posting an
 * InternalSearchRunnable.
 */
package app.screens;

import de.talnolor.data.Location;

import app.core.picker.callbacks.LocationCallback;
import app.util.AppUtils;

public final class LocationResolveCallback implements LocationCallback
{
    public final JourneyViewModel.SearchCallback callback;
    public final Location location;
    public final int type;

    @Override
    public final void onResult(Location location, int requestCode)
    {
        JourneyViewModel.SearchCallback callback = this.callback;
        Location model = this.location;

        int type = this.type;

        // A null result ends the chain, and no search is started.
        if (location != null) {
            // The resolved location takes its name from the location given at construction, so the
            // search shows the name the user picked.
            location.setName(model.getName());
            // The search is posted through AppUtils.runOnUiThread rather than run inline in this
            // callback.
            AppUtils.runOnUiThread(new InternalSearchRunnable(callback, location, type));
        }
    }

    public LocationResolveCallback(JourneyViewModel.SearchCallback reference, Location location, int type)
    {
        this.callback = reference;
        this.location = location;
        this.type = type;
    }
}
