package app.core.map.events;

import de.talnolor.data.Location;

/**
 * The map came to rest, optionally on a location the user picked.
 */
public class MapIdleEvent extends MapEvent {

    private final Location location;

    public MapIdleEvent() {
        this(null);
    }

    public MapIdleEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
