package app.picker.location;

import de.talnolor.data.Location;

/**
 * Receives a location the user picked (in a list, a search or on the map), with the code of the
 * field or request it is for.
 */
public interface LocationListener {
    void onLocationSelected(Location location, int requestCode);
}
