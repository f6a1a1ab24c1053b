/*
 * Shows the saved locations and saved trips of a FavoritesRepository in one scrolling column,
 * below an empty hint. Each list is observed for the view's lifetime. On every update the matching
 * container is cleared and refilled with rows from FavoritesScreen.createRow or
 * SavedConnectionsScreen.createRow, and then showEmptyHint checks both containers again. The
 * containers are fields so that the observer of one list can read the other list's child count.
 */
package app.core.ui.kids.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.features.saved.ui.SavedConnectionsScreen;
import app.core.screen.BaseScreen;
import app.core.ui.FavoritesRepository;
import app.core.ui.favorites.list.FavoritesScreen;
import app.model2.Connection;
import de.talnolor.common.R;
import de.talnolor.data.Location;

/**
 * The kids' favourites: saved locations (a tap shows the board) and saved trips (a tap shows the
 * details).
 */
public class KidsFavoritesScreen extends BaseScreen {
    public final FavoritesRepository favorites;
    public LinearLayout locationList;
    public LinearLayout connectionList;
    public TextView emptyView;

    public KidsFavoritesScreen(FavoritesRepository favorites) {
        this.favorites = favorites;
        showToolbar = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A title given before attaching is kept; the favourites title is only a default.
        if (title == null) {
            title = context.getText(R.string.haf_nav_title_calrotro_favorites);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        locationList = new LinearLayout(context);
        locationList.setOrientation(LinearLayout.VERTICAL);
        connectionList = new LinearLayout(context);
        connectionList.setOrientation(LinearLayout.VERTICAL);
        emptyView = new TextView(context);
        emptyView.setText(R.string.haf_favorites_empty);
        root.addView(emptyView);
        root.addView(locationList);
        root.addView(connectionList);
        ScrollView scroll = new ScrollView(context);
        // A ScrollView takes a single child, so the whole column goes into it as root.
        scroll.addView(root);

        // The observers are bound to the view's lifecycle owner, so a recreated view registers
        // fresh observers and the old ones stop with the old view.
        favorites.locations.getItems().observe(getViewLifecycleOwner(), locations -> {
            // The container is cleared first, so repeated updates replace the rows instead of
            // adding to them.
            locationList.removeAllViews();
            for (Location location : locations) {
                locationList.addView(FavoritesScreen.createRow(this, location));
            }
            // The check runs after the refill so that it counts the new rows.
            showEmptyHint();
        });
        favorites.connections.getItems().observe(getViewLifecycleOwner(), connections -> {
            connectionList.removeAllViews();
            for (Connection connection : connections) {
                connectionList.addView(SavedConnectionsScreen.createRow(this, connection));
            }
            showEmptyHint();
        });
        return scroll;
    }

    /** The hint that there are no favourites shows while there are neither locations nor trips. */
    public void showEmptyHint() {
        // With 0 locations and 2 trips the result is false and the hint is hidden; only 0 and 0
        // shows it. The hint is visible until the first update, because a new TextView starts
        // visible.
        boolean empty = locationList.getChildCount() == 0 && connectionList.getChildCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
