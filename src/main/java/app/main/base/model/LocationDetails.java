package app.main.base.model;

import de.talnolor.data.Location;

/**
 * The location whose details a map screen shows in its details panel.
 */
public class LocationDetails {
    public final Location location;

    public LocationDetails(Location location) {
        this.location = location;
    }
}
