package app.location.geocode;

import de.talnolor.data.Location;

/**
 * Gets the location found for a point.
 */
public interface ReverseGeocodeListener {
    void onLocation(Location location);
}
