/*
 * Fills in a Location from a device fix and hands the result to a callback. accept copies the
 * fix's x and y into the held Location and starts a reverse geocode with this object as listener.
 * onLocation stores the Location it receives and reports it. A null fix is reported as null at
 * once. Every report goes through notifyLocation, which wraps the callback in a Runnable for
 * AppUtils.runOnUiThread.
 */
package app.map.input;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import app.util.AppUtils;
import app.location.core.LocationFix;
import app.location.core.BaseLocationProvider.LocationConsumer;
import app.location.geocode.ReverseGeocodeListener;
import app.location.geocode.ReverseGeocoder;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;


public final class LocationFinder implements LocationConsumer, ReverseGeocodeListener {
    public final Context context;
    public final Function1<Location, Unit> onLocationFound;
    /**
     * Replaced by each onLocation call; accept writes the fix coordinates into whichever instance
     * is held at that moment.
     */
    public Location location;

    public LocationFinder(Context context, Location location, Function1<? super Location, Unit> function1) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(function1, "onLocationFound");
        this.context = context;
        this.location = location;
        this.onLocationFound = (Function1<Location, Unit>) function1;
    }

    @Override
    public void onLocation(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        this.location = location;
        notifyLocation(location);
    }

    @Override
    public void accept(LocationFix fix) {
        if (fix != null) {
            GeoPoint p = new GeoPoint(fix.getLatitude(), fix.getLongitude());
            Location location = this.location;
            // The held object is changed in place, so until onLocation replaces it, the instance
            // given to the constructor carries the new x and y.
            location.setX(fix.getX());
            location.setY(fix.getY());
            new ReverseGeocoder(this.context).reverseGeocode(p, this.location.getType(), this);
            return;
        }
        notifyLocation(null);
    }

    public final void notifyLocation(Location location) {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                LocationFinder.this.onLocationFound.invoke(location);
            }
        });
    }
}
