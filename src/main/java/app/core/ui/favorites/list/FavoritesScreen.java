/*
 * Lists the saved favourite locations through SavedItemsScreen. That screen gets the title and
 * empty-text resources and the LiveData from FavoriteLocationsSource, and asks row for the view of
 * each location. createRow is static so that other screens, such as the kids favourites, build the
 * same rows.
 */
package app.core.ui.favorites.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.core.screen.BaseScreen;
import app.core.screen.SavedItemsScreen;
import app.core.ui.FavoriteLocationsSource;
import app.search.support.board.WellaLinContext;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.messaging.FcmExecutors;

/**
 * The locations saved as favourites; a tap shows the location's departure board.
 */
public class FavoritesScreen extends SavedItemsScreen<Location> {

    public FavoritesScreen() {
        super(R.string.haf_nav_title_favorites, R.string.haf_favorites_empty);
    }

    @Override
    protected LiveData<List<Location>> items(Context context) {
        return new FavoriteLocationsSource(context).getItems();
    }

    @Override
    protected View row(Location location) {
        return createRow(this, location);
    }

    /** A row naming the location; a tap shows its departure board. */
    public static TextView createRow(BaseScreen screen, Location location) {
        // requireContext throws when the screen is not attached, so rows can only be made while it
        // is.
        TextView row = new TextView(screen.requireContext());
        row.setText(location.getName());
        // setPadding takes pixels, so this is 16 px above and below at any screen density.
        row.setPadding(0, 16, 0, 16);
        // The activity and navigation are looked up at tap time, not when the row is built.
        row.setOnClickListener(v -> FcmExecutors.showLocationSearch(screen.requireActivity(), screen.getScreenNavigation(),
                screen.hostContext.getConfig(), new WellaLinContext(location, null, true), true));
        return row;
    }
}
