package de.talnolor.data;

import app.model2.FloorInfo;
import app.model2.MessageSource;
import app.model2.Notice;
import app.model2.Product;
import app.model2.RouteTable;
import app.model2.TariffSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A place: a station, address, point of interest or coordinate. x is the longitude and y the
 * latitude, both in micro degrees. A location travels between screens and into storage as the
 * string of getLocationAsString, which createLocation reads back.
 */
public class Location implements MessageSource, Serializable {

    private static final long serialVersionUID = 1L;

    public static final int TYP_ALL = 0;
    public static final int TYP_STATION = 1;
    public static final int TYP_ADDRESS = 2;
    public static final int TYP_POI = 3;
    public static final int TYP_COORDINATE = 4;

    private String name;
    /** Name of the map icon drawn for this location, when it is shown as a marker. */
    public String iconName;
    private int type;
    private int x;
    private int y;
    private String remoteId;
    private String country;
    private String description;
    private int stationNumber;
    private boolean wasCurrentPosition;
    private boolean toRefine;
    private boolean mapSelectable = true;
    private float zIndex;
    private String websiteURL;
    private int filterAttribute;
    private int filterMin = -1;
    private int filterMax = -1;
    private Location mainMast;
    private FloorInfo floorInfo;
    private TariffSource tariff;
    private transient transit.app.data.graph.NetworkGraph networkGraph;
    private final List<Product> products = new ArrayList<>();
    private final List<Notice> messages = new ArrayList<>();
    private final Map<String, List<RouteTable>> dataGrids = new LinkedHashMap<>();

    public Location() {
        this("");
    }

    public Location(String name) {
        this.name = name;
    }

    public Location(String name, int x, int y) {
        this(name, TYP_ALL, x, y);
    }

    public Location(String name, int type, int x, int y) {
        this.name = name;
        this.type = type;
        this.x = x;
        this.y = y;
    }

    /** The location stored as getLocationAsString gave it; null for null or an empty string. */
    public static Location createLocation(String serialized) {
        if (serialized == null || serialized.isEmpty()) {
            return null;
        }
        Location location = new Location();
        for (String part : serialized.split("@")) {
            int eq = part.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = part.substring(0, eq);
            String value = unescape(part.substring(eq + 1));
            try {
                switch (key) {
                    case "A": location.type = Integer.parseInt(value); break;
                    case "O": location.name = value; break;
                    case "X": location.x = Integer.parseInt(value); break;
                    case "Y": location.y = Integer.parseInt(value); break;
                    case "L": location.remoteId = value; break;
                    case "C": location.country = value; break;
                    case "U": location.stationNumber = Integer.parseInt(value); break;
                    case "D": location.description = value; break;
                    default: break;
                }
            } catch (NumberFormatException ignored) {
                // an unreadable number keeps its default
            }
        }
        return location;
    }

    /** The main mast of a location that has one, else the location itself. */
    public static Location getLocationOrMast(Location location) {
        if (location != null && location.getMainMast() != null) {
            return location.getMainMast();
        }
        return location;
    }

    /** A key that tells locations apart: type, name, coordinates and remote id. */
    public String createKey() {
        StringBuilder sb = new StringBuilder();
        append(sb, "A", String.valueOf(type));
        append(sb, "O", name);
        append(sb, "X", String.valueOf(x));
        append(sb, "Y", String.valueOf(y));
        append(sb, "L", remoteId);
        return sb.toString();
    }

    /** Everything createLocation needs to rebuild this location. */
    public String getLocationAsString() {
        StringBuilder sb = new StringBuilder(createKey());
        append(sb, "C", country);
        if (stationNumber != 0) {
            append(sb, "U", String.valueOf(stationNumber));
        }
        append(sb, "D", description);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (value != null) {
            sb.append(key).append('=').append(value.replace("%", "%25").replace("@", "%40")).append('@');
        }
    }

    private static String unescape(String value) {
        return value.replace("%40", "@").replace("%25", "%");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name as the server gave it. */
    public String getOriginalName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The type as a word, for tracking and accessibility. */
    public String getTypeAsNameString() {
        switch (type) {
            case TYP_STATION: return "STATION";
            case TYP_ADDRESS: return "ADDRESS";
            case TYP_POI: return "POI";
            case TYP_COORDINATE: return "COORDINATE";
            default: return "UNKNOWN";
        }
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getGeoX() {
        return x;
    }

    public int getGeoY() {
        return y;
    }

    public GeoPoint getPoint() {
        return new GeoPoint(y, x);
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    /** The station id that is handed to other apps: the remote id. */
    public String getId() {
        return remoteId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStationNumber() {
        return stationNumber;
    }

    public void setStationNumber(int stationNumber) {
        this.stationNumber = stationNumber;
    }

    public boolean getWasCurrentPosition() {
        return wasCurrentPosition;
    }

    public void setWasCurrentPosition(boolean wasCurrentPosition) {
        this.wasCurrentPosition = wasCurrentPosition;
    }

    /** Whether the location is vague and must be refined by a search before use. */
    public boolean isToRefine() {
        return toRefine;
    }

    public void setToRefine(boolean toRefine) {
        this.toRefine = toRefine;
    }

    public boolean isMapSelectable() {
        return mapSelectable;
    }

    public void setMapSelectable(boolean mapSelectable) {
        this.mapSelectable = mapSelectable;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public String getWebsiteURL() {
        return websiteURL;
    }

    public void setWebsiteURL(String websiteURL) {
        this.websiteURL = websiteURL;
    }

    public int getFilterAttribute() {
        return filterAttribute;
    }

    /** Sets the filter attribute with its lower and upper bound (-1: none). */
    public void setFilterAttribute(int filterAttribute, int min, int max) {
        this.filterAttribute = filterAttribute;
        this.filterMin = min;
        this.filterMax = max;
    }

    public Location getMainMast() {
        return mainMast;
    }

    public void setMainMast(Location mainMast) {
        this.mainMast = mainMast;
    }

    public FloorInfo getFloorInfo() {
        return floorInfo;
    }

    public void setFloorInfo(FloorInfo floorInfo) {
        this.floorInfo = floorInfo;
    }

    public TariffSource getTariff() {
        return tariff;
    }

    public void setTariff(TariffSource tariff) {
        this.tariff = tariff;
    }

    /** The products (lines) that serve this location. */
    public List<Product> getProducts() {
        return products;
    }

    /** Data tables of the location, by title. */
    public Map<String, List<RouteTable>> getDataGrids() {
        return dataGrids;
    }

    public List<Notice> getMessages() {
        return messages;
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public Notice getMessage(int i) {
        return messages.get(i);
    }

    /** Locations are equal when type and name are: a stored name and type find the full entry. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Location)) {
            return false;
        }
        Location other = (Location) o;
        return type == other.type && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        return 31 * type + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return name;
    }

    /** The location's network graph (its stops and ways inside), when loaded. */
    public transit.app.data.graph.NetworkGraph getNetworkGraph() {
        return networkGraph;
    }

    public void setNetworkGraph(transit.app.data.graph.NetworkGraph networkGraph) {
        this.networkGraph = networkGraph;
    }
}
