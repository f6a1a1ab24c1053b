/*
 * Replaces the current screen with a LocationScreen for the clicked location, created through
 * FcmExecutors.createLocationScreen with the navigator's context and StationTableMode.INFO.
 */
package app.search.select;

import android.view.View;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.data.Location;
import de.talnolor.location.LocationScreen;

import app.base.HostContext;
import app.stationtable.StationTableMode;

/**
 * Opens a {@link LocationScreen} for the selected location.
 */
public class LocationScreenListener extends LocationClickListener {

    public LocationScreenListener(HostContext navigator) {
        super(navigator);
    }

    @Override
    public void openLocation(View view, Location location) {
        LocationScreen screen = FcmExecutors.createLocationScreen(navigator.getContext(), new LocationScreen.Configuration(null, StationTableMode.INFO), location, null);
        // navigator comes from the HostContext constructor and supplies both the context above and
        // the navigation used here, so it must not be null.
        navigator.getViewNavigation().replaceScreen(screen, 7);
    }
}
