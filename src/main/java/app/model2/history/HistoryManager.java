package app.model2.history;

import app.model2.Connection;
import app.model2.JourneyTime;
import de.talnolor.data.Location;

/**
 * The app's histories: used locations (with favorites and the home location) and connections.
 */
public final class HistoryManager {

    private static final HistoryList<Location> locationHistory = new HistoryList<>();
    private static final ConnectionHistoryManager connectionHistory = new ConnectionHistoryManager();
    private static final HistoryList<Connection> defaultHistory = new HistoryList<>();
    private static Location homeLocation;

    private HistoryManager() {
    }

    public static HistoryList<Location> getLocationHistory() {
        return locationHistory;
    }

    public static HistoryList<Connection> getConnectionHistory() {
        return connectionHistory;
    }

    public static HistoryList<Connection> getDefaultHistory() {
        return defaultHistory;
    }

    public static void add(Location location) {
        locationHistory.add(location);
    }

    public static boolean isFavorite(Location location) {
        HistoryItem<Location> item = locationHistory.find(location);
        return item != null && item.isFavorite();
    }

    public static void setFavorite(Location location, boolean favorite) {
        HistoryItem<Location> item = locationHistory.find(location);
        if (item == null) {
            if (!favorite) {
                return;
            }
            item = locationHistory.add(location);
        }
        item.setFavorite(favorite);
    }

    /** The home location is kept in the location history; the old home entry loses its place. */
    public static synchronized void updateHomeLocation(Location location) {
        if (homeLocation != null && !homeLocation.equals(location)) {
            locationHistory.remove(homeLocation);
        }
        homeLocation = location;
        if (location != null) {
            locationHistory.add(location);
        }
    }

    public static boolean contains(Connection connection) {
        return connectionHistory.contains(connection) || defaultHistory.contains(connection);
    }

    /** Records a new use of a connection at the given time, keeping its request. */
    public static void addEntry(Connection connection, JourneyTime time) {
        HistoryItem<Connection> item = connectionHistory.findItem(connection);
        if (item instanceof ConnectionHistoryItem) {
            connectionHistory.add(connection, ((ConnectionHistoryItem) item).getProduct());
        } else {
            defaultHistory.add(connection);
        }
    }
}
