package app.search.support.board;

import app.model2.JourneyTime;
import app.search.support.ConnectionProductsFilter;

import de.talnolor.data.Location;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A station board request: the board's location, departures or arrivals, the requested time
 * (null means now) and the optional stop the trips come from or go to.
 */
public class WellaLinContext extends ConnectionProductsFilter {
    /** The requested time; null means now, and then there is no "now" button to show. */
    public JourneyTime nowRequest;
    public boolean departure = true;
    /** The stop whose board is shown; it belongs to one board and is not copied. */
    public transient Location station;

    public WellaLinContext(Location location, JourneyTime time, boolean departure) {
        this.location = location;
        this.nowRequest = time;
        this.departure = departure;
    }

    public WellaLinContext(WellaLinContext other) {
        super(other);
        this.nowRequest = other.nowRequest == null ? null : new JourneyTime(other.nowRequest);
        this.departure = other.departure;
    }

    /** The stop the trips pass: they come from it (arrivals) or go to it (departures). */
    public void setStopover(Location stopover, boolean arrival) {
        if (arrival) {
            feeder = stopover;
        } else {
            fetcher = stopover;
        }
    }

    /** Every location of the request, by role. */
    public Map<String, Location> getLocations() {
        Map<String, Location> locations = new LinkedHashMap<>();
        if (location != null) {
            locations.put("location", location);
        }
        if (feeder != null) {
            locations.put("feeder", feeder);
        }
        if (fetcher != null) {
            locations.put("fetcher", fetcher);
        }
        return locations;
    }

    /** The text of a home screen shortcut to this board. */
    public String getShortcutLabel() {
        return location != null ? location.getName() : "";
    }
}
