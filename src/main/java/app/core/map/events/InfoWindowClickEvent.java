package app.core.map.events;

import de.talnolor.data.Location;

/**
 * The user tapped the info window of a location's marker.
 */
public class InfoWindowClickEvent extends MapEvent {

    public final Location location;

    public InfoWindowClickEvent(Location location) {
        this.location = location;
    }
}
