package app.map.holder;

import de.talnolor.data.Location;

/**
 * The location selected on a map.
 */
public class MapSelection {
    public final Location location;

    public MapSelection(Location location) {
        this.location = location;
    }
}
