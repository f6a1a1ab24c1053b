package app.ui.listener;

import android.view.View;

import app.model2.history.HistoryManager;

import de.talnolor.data.Location;
import de.talnolor.ui.view.FavoriteAndDistanceView;

/**
 * A tap on the favourite button of a location row: the location becomes a favourite or stops
 * being one, and the button shows the stored state.
 */
public class LocationClickListener implements View.OnClickListener {
    public final FavoriteAndDistanceView headView;
    public final Location location;

    public LocationClickListener(FavoriteAndDistanceView headView, Location location) {
        this.headView = headView;
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        if (location == null) {
            return;
        }
        HistoryManager.setFavorite(location, !HistoryManager.isFavorite(location));
        if (headView != null) {
            headView.setFavorite(HistoryManager.isFavorite(location));
        }
    }
}
