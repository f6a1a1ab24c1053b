package app.input.location;

import de.talnolor.data.Location;

/**
 * Told when a requested location (such as the current position) is found; null when none was.
 */
public interface LocationListener {
    void onLocationFound(Location location, int flags);
}
