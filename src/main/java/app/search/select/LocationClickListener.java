/*
 * Common base for location list clicks: handle sends a tracking event that depends on whether the
 * entry is a favourite, then passes the clicked view and the entry's location to the subclass's
 * openLocation.
 */
package app.search.select;

import android.view.View;

import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

import app.base.HostContext;
import app.model2.history.HistoryItem;
import app.search.list.item.ItemClickListener;

/**
 * Base listener for selected history or favourite locations.
 */
public abstract class LocationClickListener implements ItemClickListener<Location> {

    public HostContext navigator;

    /**
     * Leaves navigator null, so a subclass using this constructor must not call anything on
     * navigator.
     */
    public LocationClickListener() {
    }

    @Override
    public void handle(View view, HistoryItem<Location> historyItem) {
        Webbug.trackEvent(historyItem.isFavorite() ? "favorite-location-selected" : "history-location-selected");
        openLocation(view, historyItem.getData());
    }

    public LocationClickListener(HostContext navigator) {
        this.navigator = navigator;
    }

    public abstract void openLocation(View view, Location location);
}
