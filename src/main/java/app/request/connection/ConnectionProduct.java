package app.request.connection;

import app.model2.Journey;
import app.model2.JourneyTime;
import app.model2.ParsedSpec;

import de.talnolor.data.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A connection request: start, target, vias, the time and whether it is a departure time, and
 * what a search needs besides (a journey to search from, a reconstruction key, push settings).
 */
public class ConnectionProduct implements Serializable {

    /** Which end of the current result an extension adds to. */
    public enum Direction { FIRST, LAST }

    /** What the request is for: a search, or a push subscription to a connection or an interval. */
    public enum Type { SEARCH, CONNECTION_PUSH, INTERVAL_PUSH }

    public Location start;
    public Location target;
    public Location[] vias = new Location[0];
    /** The requested time; null means now. */
    public JourneyTime date;
    public boolean timeIsDeparture = true;
    public Type type = Type.SEARCH;
    public Journey journey;
    /** The key a connection can be requested again by (Connection.getReconstructionKey()). */
    public String reconstruction;
    public Direction extendDirection;
    public List<ParsedSpec> journeyFilters;
    /** A push template rather than a search. */
    public boolean template;
    public int intervalMinutes;
    public String comment;
    /** Relation search (a stored start-target pair), walking allowed, search on open, defaults applied. */
    public boolean relationSearch;
    public boolean walkAllowed = true;
    public boolean autoSearch;
    public boolean initialized;

    public ConnectionProduct(Location start, Location target, JourneyTime date) {
        this.start = start;
        this.target = target;
        this.date = date;
    }

    public ConnectionProduct(ConnectionProduct other) {
        this(other.start, other.target, other.date == null ? null : new JourneyTime(other.date));
        this.vias = other.vias.clone();
        this.timeIsDeparture = other.timeIsDeparture;
        this.type = other.type;
        this.journey = other.journey;
        this.reconstruction = other.reconstruction;
        this.journeyFilters = other.journeyFilters == null ? null : new ArrayList<>(other.journeyFilters);
        this.template = other.template;
        this.intervalMinutes = other.intervalMinutes;
        this.comment = other.comment;
        this.relationSearch = other.relationSearch;
        this.walkAllowed = other.walkAllowed;
        this.autoSearch = other.autoSearch;
        this.initialized = other.initialized;
    }

    /** A request for the connection with this key; start and target come with the answer. */
    public static ConnectionProduct fromReconstructionKey(String key) {
        ConnectionProduct product = new ConnectionProduct(null, null, null);
        product.reconstruction = key;
        return product;
    }

    /** The time of the request as a departure (true) or an arrival time. */
    public void setStartTime(JourneyTime time, boolean arrival) {
        this.date = time;
        this.timeIsDeparture = !arrival;
    }
}
