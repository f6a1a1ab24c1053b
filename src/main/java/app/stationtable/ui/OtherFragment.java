package app.stationtable.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.stationtable.board.StationTableFragment;
import app.map.MapScreen;
import app.stationtable.board.StationFeed;

/**
 * The departures of a location in its map flyout: the board list of one station table feed.
 */
public class OtherFragment extends StationTableFragment {
    /** the feed whose results the list shows; set before the view is created */
    public StationFeed feed;
    /** the map screen the flyout belongs to */
    public MapScreen listener;

    public void setListener(MapScreen listener) {
        this.listener = listener;
    }

    @Override
    public StationFeed feed() {
        return feed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (feed != null) {
            boardData = feed.getResults();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
