/*
 * Holds the app's static history lists and routes additions to them. The location history is read
 * lazily from SharedPreferences on first access through getLocationHistory and written back after
 * adds, removes and favorite changes; the connection, station board and request histories live
 * only in memory. A connection already held in connectionHistory with its request goes back there
 * with that request, other connections go to defaultHistory. The home location is an ordinary
 * entry of the location history, swapped out when it changes.
 */
package app.model2.history;

import app.lib.data.history.HistoryState;

import android.content.Context;
import android.content.SharedPreferences;
import app.model2.Connection;
import app.model2.JourneyTime;
import app.request.connection.ConnectionProduct;
import app.search.support.ConnectionProductsFilter;
import app.util.AppUtils;
import de.talnolor.data.Location;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * The app's histories: used locations (with favorites and the home location), kept in the app's
 * preferences, and the connections of this run.
 */
public final class HistoryManager {

    private static final String PREFS = "history";
    private static final String KEY_LOCATIONS = "locations";

    /**
     * Declared as the base type but created as a LocationHistory; the casts below rely on that.
     */
    private static final HistoryList<Location> locationHistory = new LocationHistory();
    private static final ConnectionHistoryManager connectionHistory = new ConnectionHistoryManager();
    private static final HistoryList<Connection> defaultHistory = new HistoryList<>();
    private static final HistoryList<app.search.support.board.WellaLinContext> stationTableHistory = new HistoryList<>();
    private static final HistoryList<ConnectionProductsFilter> requestHistory = new RequestHistory();
    private static Location homeLocation;
    private static final HistoryState state = new HistoryState();

    private HistoryManager() {
    }

    /** The connection the user is on, kept across starts. */
    public static HistoryState getInstance() {
        return state;
    }

    /**
     * Every access runs load, which reads the preferences only on its first run; going through
     * this getter rather than the field makes sure stored entries are present.
     */
    public static HistoryList<Location> getLocationHistory() {
        ((LocationHistory) locationHistory).load();
        return locationHistory;
    }

    public static HistoryList<Connection> getConnectionHistory() {
        return connectionHistory;
    }

    public static HistoryList<Connection> getDefaultHistory() {
        return defaultHistory;
    }

    /** The station board requests made (kept while the app runs). */
    public static HistoryList<app.search.support.board.WellaLinContext> getStationTableHistory() {
        return stationTableHistory;
    }

    /** The trip requests searched (kept while the app runs), latest first. */
    public static HistoryList<ConnectionProductsFilter> getRequestHistory() {
        return requestHistory;
    }

    public static void add(Location location) {
        getLocationHistory().add(location);
    }

    /**
     * A location not in the history counts as not a favorite.
     */
    public static boolean isFavorite(Location location) {
        HistoryItem<Location> item = getLocationHistory().find(location);
        return item != null && item.isFavorite();
    }

    public static void setFavorite(Location location, boolean favorite) {
        HistoryItem<Location> item = getLocationHistory().find(location);
        // Unfavoriting an unlisted location does nothing; favoriting one first adds it at the top.
        if (item == null) {
            if (!favorite) {
                return;
            }
            item = locationHistory.add(location);
        }
        // add has already saved and notified before the flag is set, so the flag needs its own
        // save and change post below.
        item.setFavorite(favorite);
        ((LocationHistory) locationHistory).save();
        locationHistory.changed();
    }

    /** The home location is kept in the location history; the old home entry loses its place. */
    public static synchronized void updateHomeLocation(Location location) {
        // Called only so the stored history is loaded before entries are removed or added.
        getLocationHistory();
        // The old home is removed only when a different location replaces it; setting the same
        // home again just moves it to the top. Passing null removes the old home and adds nothing.
        if (homeLocation != null && !homeLocation.equals(location)) {
            locationHistory.remove(homeLocation);
        }
        homeLocation = location;
        if (location != null) {
            locationHistory.add(location);
        }
    }

    public static boolean contains(Connection connection) {
        // A connection counts as known if either connection list holds it.
        return connectionHistory.contains(connection) || defaultHistory.contains(connection);
    }

    /** Records a new use of a connection at the given time, keeping its request. */
    public static void addEntry(Connection connection, JourneyTime time) {
        // A ConnectionHistoryItem keeps its request: ConnectionHistoryManager.add removes the old
        // entry and inserts a new item with that request at the top, so the timestamp is new and
        // the favorite flag starts false again. Any other case, including a connection not in
        // connectionHistory, goes to defaultHistory.
        HistoryItem<Connection> item = connectionHistory.findItem(connection);
        if (item instanceof ConnectionHistoryItem) {
            connectionHistory.add(connection, ((ConnectionHistoryItem) item).getProduct());
        } else {
            defaultHistory.add(connection);
        }
    }

    /** One entry per relation: a new search from the same start to the same destination takes the old one's place at the top. */
    private static final class RequestHistory extends HistoryList<ConnectionProductsFilter> {
        @Override
        public synchronized HistoryItem<ConnectionProductsFilter> add(ConnectionProductsFilter data) {
            // Removing the match first means super.add finds no entry for this relation and
            // creates a new item holding the new request object, instead of touching the old item
            // with the previous request.
            HistoryItem<ConnectionProductsFilter> old = findItem(data);
            if (old != null) {
                items.remove(old);
            }
            return super.add(data);
        }

        @Override
        public synchronized HistoryItem<ConnectionProductsFilter> findItem(Object data) {
            // Only ConnectionProduct values are matched by relation; any other value falls back to
            // equals in the base class.
            if (!(data instanceof ConnectionProduct)) {
                return super.findItem(data);
            }
            ConnectionProduct request = (ConnectionProduct) data;
            for (HistoryItem<ConnectionProductsFilter> item : items) {
                if (item.getData() instanceof ConnectionProduct) {
                    ConnectionProduct other = (ConnectionProduct) item.getData();
                    // Objects.equals treats two null starts, or two null targets, as equal.
                    if (Objects.equals(request.start, other.start) && Objects.equals(request.target, other.target)) {
                        return item;
                    }
                }
            }
            return null;
        }
    }

    /** The location history, read from and written back to the app's preferences. */
    private static final class LocationHistory extends HistoryList<Location> {

        private boolean loaded;

        private SharedPreferences prefs() {
            Context context = AppUtils.getAppContext();
            return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
        }

        synchronized void load() {
            if (loaded) {
                return;
            }
            // Set before reading, so a missing context or a failed read is not retried on later
            // accesses.
            loaded = true;
            SharedPreferences prefs = prefs();
            if (prefs == null) {
                return;
            }
            try {
                // Stored as a JSON array of objects with the location string and favorite flag,
                // most recent first; items.add appends, so the stored order is kept.
                JSONArray array = new JSONArray(prefs.getString(KEY_LOCATIONS, "[]"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    Location location = Location.createLocation(json.optString("location", null));
                    // Entries for which createLocation returns null are skipped and vanish from
                    // storage at the next save.
                    if (location != null) {
                        HistoryItem<Location> item = createItem(location);
                        item.setFavorite(json.optBoolean("favorite", false));
                        items.add(item);
                    }
                }
            } catch (JSONException e) {
                // A malformed array discards the entries read so far, leaving the history empty.
                items.clear();
            }
            changed();
        }

        /**
         * Rewrites the whole list each time, replacing the stored array; apply writes the
         * preferences asynchronously.
         */
        synchronized void save() {
            SharedPreferences prefs = prefs();
            if (prefs == null) {
                return;
            }
            JSONArray array = new JSONArray();
            try {
                for (HistoryItem<Location> item : items) {
                    JSONObject json = new JSONObject();
                    json.put("location", item.getData().getLocationAsString());
                    json.put("favorite", item.isFavorite());
                    array.put(json);
                }
            } catch (JSONException e) {
                // On a JSON error nothing is written, so the stored array keeps its previous
                // value.
                return;
            }
            prefs.edit().putString(KEY_LOCATIONS, array.toString()).apply();
        }

        @Override
        public synchronized HistoryItem<Location> add(Location data) {
            // Saves after every add, including moves of an existing entry, so the stored order
            // follows the list's most-recent-first order.
            HistoryItem<Location> item = super.add(data);
            save();
            return item;
        }

        @Override
        public synchronized boolean remove(Object data) {
            boolean removed = super.remove(data);
            // Only an actual removal triggers a write.
            if (removed) {
                save();
            }
            return removed;
        }
    }
}
