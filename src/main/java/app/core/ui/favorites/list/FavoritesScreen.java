package app.core.ui.favorites.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import app.core.screen.BaseScreen;
import app.core.ui.FavoriteLocationsSource;
import app.search.support.board.WellaLinContext;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.messaging.FcmExecutors;

/**
 * The locations saved as favourites; a tap shows the location's departure board.
 */
public class FavoritesScreen extends BaseScreen {
    public LinearLayout list;

    public FavoritesScreen() {
        showToolbar = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (title == null) {
            title = context.getText(R.string.haf_nav_title_favorites);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        new FavoriteLocationsSource(requireContext()).getItems().observe(getViewLifecycleOwner(), this::showItems);
        return scroll;
    }

    public void showItems(List<Location> locations) {
        list.removeAllViews();
        for (Location location : locations) {
            list.addView(createRow(this, location));
        }
        if (locations.isEmpty()) {
            TextView empty = new TextView(requireContext());
            empty.setText(R.string.haf_favorites_empty);
            list.addView(empty);
        }
    }

    /** A row naming the location; a tap shows its departure board. */
    public static TextView createRow(BaseScreen screen, Location location) {
        TextView row = new TextView(screen.requireContext());
        row.setText(location.getName());
        row.setPadding(0, 16, 0, 16);
        row.setOnClickListener(v -> FcmExecutors.showLocationSearch(screen.requireActivity(), screen.getScreenNavigation(),
                screen.hostContext.getConfig(), new WellaLinContext(location, null, true), true));
        return row;
    }
}
