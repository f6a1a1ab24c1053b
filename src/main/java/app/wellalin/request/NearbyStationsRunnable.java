/*
 * Feeds a nearby-stations location into the location helper, using the objects held by the
 * callback that RefreshClickListener builds. The location is renamed to the localized
 * nearby-stations label and sent with id 200.
 */
package app.wellalin.request;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import app.input.location.LocationInputHelper;

public final class NearbyStationsRunnable implements Runnable {
    public final WellaLinRequestFragment.WeakContextLocationCallback holder;
    public final Location location;

    @Override // java.lang.Runnable
    public final void run() {
        WellaLinRequestFragment.WeakContextLocationCallback weakContextLocationCallback = this.holder;
        Location nearbyLocation = this.location;
        LocationInputHelper locationInputHelper = weakContextLocationCallback.locatorRef.get();
        Context context = weakContextLocationCallback.contextRef.get();
        // If the helper or context has been collected, the runnable does nothing and the location
        // stays unnamed. The name is set on the passed Location itself.
        if (locationInputHelper != null && context != null) {
            nearbyLocation.setName(context.getString(R.string.haf_nearby_stations));
            locationInputHelper.requestLocation(nearbyLocation, 200);
        }
    }

    public NearbyStationsRunnable(WellaLinRequestFragment.WeakContextLocationCallback weakContextLocationCallback, Location location) {
        this.holder = weakContextLocationCallback;
        this.location = location;
    }
}
