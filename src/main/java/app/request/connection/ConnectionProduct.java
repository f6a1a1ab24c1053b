package app.request.connection;

import app.model2.Journey;
import app.model2.RouteProduct;
import app.model2.JourneyTime;
import app.model2.Connection;
import app.model2.ParsedSpec;
import app.search.support.ConnectionProductsFilter;

import de.talnolor.data.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A connection request: start, target, vias, the time and whether it is a departure time, and
 * what a search needs besides (a journey to search from, a reconstruction key, push settings).
 */
public class ConnectionProduct extends ConnectionProductsFilter implements Serializable {

    /** Which end of the current result an extension adds to. */
    public enum Direction { FIRST, LAST }

    /** What the request is for: a search, or a push subscription to a connection or an interval. */
    public enum Type { SEARCH, CONNECTION_PUSH, INTERVAL_PUSH }

    public Location start;
    public Location target;
    public Location[] vias = new Location[0];
    /** Further locations of the request besides start, target and vias (push comparison, remote ids). */
    public Location[] otherLocations = new Location[0];
    /** The requested time; null means now. */
    public JourneyTime date;
    /** The stored request's time value; two push requests match only when it is equal. */
    public int time;
    public boolean timeIsDeparture = true;
    public Type type = Type.SEARCH;
    public Journey journey;
    /** The product of the journey the request was stored for. */
    public RouteProduct product;
    /** The key a connection can be requested again by (Connection.getReconstructionKey()). */
    public String reconstruction;
    public Direction extendDirection;
    public List<ParsedSpec> journeyFilters;
    /** A push template rather than a search. */
    public boolean template;
    public int intervalMinutes;
    public String comment;
    /** Walking allowed, search on open, defaults applied (relation search is the filter's). */
    public boolean walkAllowed = true;
    public boolean autoSearch;
    public boolean initialized;
    /** Names what asked for the request (e.g. the quick walk), for tracking. */
    public String requestTag;
    /** The transport association the request was opened for (-1: none). */
    public int connectionVerbund = -1;
    /** How the results are sorted (0 the server's order). */
    public int sortOrder;
    /** Whether the request searches on from a section of a trip (a partial search). */
    public boolean isPartial;
    /** The request searched instead when this one found nothing. */
    public ConnectionProduct fallback;
    /** The chosen options for the departure and the arrival end of the trip. */
    public String departureOption;
    public String arrivalOption;

    public ConnectionProduct(Location start, Location target, JourneyTime date) {
        this.start = start;
        this.target = target;
        this.date = date;
    }

    public ConnectionProduct(ConnectionProduct other) {
        super(other);
        this.start = other.start;
        this.target = other.target;
        this.date = other.date == null ? null : new JourneyTime(other.date);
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
        this.requestTag = other.requestTag;
        this.connectionVerbund = other.connectionVerbund;
        this.sortOrder = other.sortOrder;
        this.departureOption = other.departureOption;
        this.arrivalOption = other.arrivalOption;
        this.otherLocations = other.otherLocations == null ? null : other.otherLocations.clone();
        this.time = other.time;
        this.product = other.product;
        this.extendDirection = other.extendDirection;
        this.isPartial = other.isPartial;
        this.fallback = other.fallback;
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

    public void setDateTime(JourneyTime time, boolean arrival) {
        setStartTime(time, arrival);
    }

    public void setTime(JourneyTime time, boolean arrival) {
        setStartTime(time, arrival);
    }

    public void setRequestTime(JourneyTime time, boolean arrival) {
        setStartTime(time, arrival);
    }

    /** The one via of the request (none for null); append keeps the vias there are. */
    public void setStopover(Location via, boolean append) {
        List<Location> list = new ArrayList<>();
        if (append) {
            list.addAll(java.util.Arrays.asList(vias));
        }
        if (via != null) {
            list.add(via);
        }
        vias = list.toArray(new Location[0]);
    }

    /** The via at the index, or null. */
    public Location getVia(int index) {
        return index < vias.length ? vias[index] : null;
    }

    /** Sets the via at the index (after the vias there are when beyond them); null removes it. */
    public void setVia(int index, Location via) {
        List<Location> list = new ArrayList<>(java.util.Arrays.asList(vias));
        if (index < list.size() && via == null) {
            list.remove(index);
        } else if (index < list.size()) {
            list.set(index, via);
        } else if (via != null) {
            list.add(via);
        }
        vias = list.toArray(new Location[0]);
    }

    /** A request for this connection (its reconstruction key); unless keepLocations, start and target are the connection's. */
    public void setConnection(Connection connection, boolean keepLocations) {
        reconstruction = connection.getReconstructionKey();
        if (!keepLocations) {
            start = connection.getDeparture() != null ? connection.getDeparture().getLocation() : start;
            target = connection.getArrival() != null ? connection.getArrival().getLocation() : target;
        }
    }

    /** Drops empty vias and vias equal to the start or the target. */
    public void normalize() {
        List<Location> list = new ArrayList<>();
        for (Location via : vias) {
            if (via != null && !via.equals(start) && !via.equals(target)) {
                list.add(via);
            }
        }
        vias = list.toArray(new Location[0]);
    }

    /** Readies a request built by hand for a search: defaults applied once, vias normalized. */
    public void prepare() {
        if (!initialized) {
            JourneyTime time = date;
            boolean departure = timeIsDeparture;
            ConnectionRequestFactory.applyDefaults(this);
            date = time;
            timeIsDeparture = departure;
        }
        normalize();
    }

    /** start - target, as the shortcut and list titles show the request. */
    public String getTitle() {
        return (start != null ? start.getName() : "") + " - " + (target != null ? target.getName() : "");
    }
}
