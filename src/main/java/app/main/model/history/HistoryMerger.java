package app.main.model.history;

import android.content.Context;
import app.model2.Revitalisation;
import app.model2.history.HistoryItem;
import app.model2.history.HistoryList;
import app.model2.history.HistoryManager;
import app.request.connection.ConnectionProduct;
import de.talnolor.data.Location;
import java.util.Vector;

/**
 * Brings the start and target of a request, and their history entries, up to date with the
 * locations a search answer names.
 */
public final class HistoryMerger {

    private HistoryMerger() {
    }

    /** The request with updated start and target, or null when the answer names neither. */
    public static ConnectionProduct merge(Vector<Revitalisation> locations, ConnectionProduct product, Context context) {
        ConnectionProduct merged = null;
        for (Revitalisation revitalisation : locations) {
            Location location = revitalisation.location;
            if (location == null) {
                continue;
            }
            if (location.equals(product.start)) {
                merged = merged != null ? merged : new ConnectionProduct(product);
                merged.start = location;
                updateHistory(location);
            }
            if (location.equals(product.target)) {
                merged = merged != null ? merged : new ConnectionProduct(product);
                merged.target = location;
                updateHistory(location);
            }
        }
        return merged;
    }

    private static void updateHistory(Location location) {
        HistoryList<Location> history = HistoryManager.getLocationHistory();
        HistoryItem<Location> old = history.find(location);
        if (old != null) {
            boolean favorite = old.isFavorite();
            history.remove(location);
            history.add(location).setFavorite(favorite);
        }
    }
}
