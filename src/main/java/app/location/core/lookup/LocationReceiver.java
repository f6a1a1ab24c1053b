package app.location.core.lookup;

import de.talnolor.data.Location;

/**
 * Gets the location a position fix was resolved to.
 */
public interface LocationReceiver {
    void receive(Location location);
}
