package base.app.data;

import de.talnolor.data.Location;

import java.util.ArrayList;

/**
 * The locations of a list of events, shown together on the map.
 */
public class EventList extends ArrayList<Location> {
}
