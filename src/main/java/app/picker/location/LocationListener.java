package app.picker.location;

import app.tracking.listener.LocationResultListener;

import de.talnolor.data.Location;

/**
 * Receives a location the user picked (in a list, a search or on the map), with the code of the
 * field or request it is for.
 */
public interface LocationListener extends LocationResultListener {
    void onLocationSelected(Location location, int requestCode);

    /** A location tracker's result comes in as a selection. */
    @Override
    default void onLocation(Location location, int requestCode) {
        onLocationSelected(location, requestCode);
    }
}
