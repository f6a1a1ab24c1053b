package app.map.listener;

import android.location.Location;

import com.google.android.gms.maps.LocationSource;

import w.t.b.Function1;
import w.t.c.Intrinsics;

public final class LocationChangeForwarder implements LocationSource.OnLocationChangedListener {
    public final Function1 callback;

    /**
     * Each location update is passed unchanged to callback.
     */
    @Override
    public final void onLocationChanged(Location location) {
        Intrinsics.d(this.callback.invoke(location), "invoke(...)");
    }

    public LocationChangeForwarder(Function1 callback) {
        super();
        this.callback = callback;
    }
}
