/*
 * Turns the location history into a LiveData list that holds only the entries marked favourite.
 * The list is recomputed whenever the history changes.
 */
package app.core.ui;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.List;

import app.model2.history.HistoryItem;
import app.model2.history.HistoryManager;
import de.talnolor.data.Location;

/**
 * The locations saved as favourites, from the location history.
 */
public class FavoriteLocationsSource {
    public final Context context;

    public FavoriteLocationsSource(Context context) {
        this.context = context;
    }

    public LiveData<List<Location>> getItems() {
        // A null history value maps to an empty list rather than null.
        return Transformations.map(HistoryManager.getLocationHistory().getLiveData(), items -> {
            List<Location> favorites = new ArrayList<>();
            if (items != null) {
                for (HistoryItem<Location> item : items) {
                    // Entries that are not favourites are skipped, so five history entries with
                    // two favourites give two locations, in history order.
                    if (item.isFavorite()) {
                        favorites.add(item.getData());
                    }
                }
            }
            return favorites;
        });
    }
}
