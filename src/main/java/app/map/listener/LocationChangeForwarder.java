/*
 * Adapts a Kotlin one-argument function to the Maps location listener by calling it with each new
 * location. checkNotNullExpressionValue throws if the function returns null.
 */
package app.map.listener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.location.Location;

import com.google.android.gms.maps.LocationSource;


public final class LocationChangeForwarder implements LocationSource.OnLocationChangedListener {
    public final Function1 callback;

    @Override
    public final void onLocationChanged(Location location) {
        Intrinsics.checkNotNullExpressionValue(this.callback.invoke(location), "invoke(...)");
    }

    public LocationChangeForwarder(Function1 callback) {
        super();
        this.callback = callback;
    }
}
