/*
 * Holds a location with the callback that should receive it; both are fixed at construction.
 */
package app.location.core;

import de.talnolor.data.Location;

public class LocationEvent {
    public final LocationEventCallback callback;
    public final Location location;

    public LocationEvent(Location location, LocationEventCallback callback) {
        this.callback = callback;
        this.location = location;
    }
}
