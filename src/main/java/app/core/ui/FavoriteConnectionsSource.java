/*
 * Turns the connection history into a LiveData list of the trips themselves. The list is
 * recomputed from each history item's data whenever the history changes.
 */
package app.core.ui;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.List;

import app.model2.Connection;
import app.model2.history.HistoryItem;
import app.model2.history.HistoryManager;

/**
 * The saved trips, from the connection history.
 */
public class FavoriteConnectionsSource {
    public final Context context;

    public FavoriteConnectionsSource(Context context) {
        this.context = context;
    }

    public LiveData<List<Connection>> getItems() {
        // The mapping runs on each history emission. A null history value gives an empty list, so
        // observers always receive a list.
        return Transformations.map(HistoryManager.getConnectionHistory().getLiveData(), items -> {
            List<Connection> connections = new ArrayList<>();
            if (items != null) {
                for (HistoryItem<Connection> item : items) {
                    connections.add(item.getData());
                }
            }
            return connections;
        });
    }
}
