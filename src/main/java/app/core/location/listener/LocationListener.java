package app.core.location.listener;

import de.talnolor.data.Location;

/**
 * Gets a found or picked location (null when none was found) with the code of the request; as a
 * picker's or a position lookup's listener it takes their results the same way.
 */
public interface LocationListener extends app.picker.location.LocationListener, app.input.location.LocationListener {
    void onLocationResult(Location location, int requestCode);

    @Override
    default void onLocationSelected(Location location, int requestCode) {
        onLocationResult(location, requestCode);
    }

    @Override
    default void onLocationFound(Location location, int requestCode) {
        onLocationResult(location, requestCode);
    }
}
