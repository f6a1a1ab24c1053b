/*
 * Turns a failed last-location read of a FusedRequest into a session error: ERR_NO_PROVIDER when
 * the system location setting is off, otherwise ERR_NOT_AVAILABLE. fail ignores sessions that have
 * already finished.
 */
package app.location.provider;

import app.location.core.LocationListener;

import com.google.android.gms.tasks.OnFailureListener;

public final class LocationFailureListener implements OnFailureListener {
    public final FusedLocationProvider.FusedRequest owner;

    @Override
    public final void onFailure(Exception exception) {
        FusedLocationProvider.FusedRequest session = this.owner;
        if (!session.provider().isLocationEnabled()) {
            session.fail(LocationListener.LocationError.ERR_NO_PROVIDER);
        } else {
            session.fail(LocationListener.LocationError.ERR_NOT_AVAILABLE);
        }

    }

    public LocationFailureListener(FusedLocationProvider.FusedRequest owner) {
        this.owner = owner;
    }
}
