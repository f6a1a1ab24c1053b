/*
 * Supplier that, when invoked, sends a detail request for the captured location with the flyout's
 * context and returns what the request call yields.
 */
package app.map.flyout;

import android.content.Context;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.data.Location;

import app.net.ContextHolder;
import app.net.LocationRequestType;

import kotlin.jvm.functions.Function0;

public final class LocationDetailsSupplier implements Function0 {
    public final LocationFlyout flyout;
    public final Location location;

    @Override
    public final Object invoke() {
        MapFlyout mapFlyout = this.flyout;
        Location location2 = this.location;
        Context context = mapFlyout.context;
        // Nothing is cached here, so each invoke sends a new request. Callers decide how often it
        // runs.
        return FcmExecutors.sendLocationRequest(context, location2, LocationRequestType.DETAIL, new ContextHolder(context), null, true);
    }

    public LocationDetailsSupplier(LocationFlyout locationFlyout, Location location2) {
        this.flyout = locationFlyout;
        this.location = location2;
    }
}
