package app.core.features.saved.ui;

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
import app.core.ui.FavoriteConnectionsSource;
import app.model2.Connection;
import de.talnolor.common.R;
import de.talnolor.messaging.FcmExecutors;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * The saved trips, from where to where; a tap opens the trip's details.
 */
public class SavedConnectionsScreen extends BaseScreen {
    public LinearLayout list;

    public SavedConnectionsScreen() {
        showToolbar = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (title == null) {
            title = context.getText(R.string.haf_nav_title_saved_connections);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        new FavoriteConnectionsSource(requireContext()).getItems().observe(getViewLifecycleOwner(), this::showItems);
        return scroll;
    }

    public void showItems(List<Connection> connections) {
        list.removeAllViews();
        for (Connection connection : connections) {
            list.addView(createRow(this, connection));
        }
        if (connections.isEmpty()) {
            TextView empty = new TextView(requireContext());
            empty.setText(R.string.haf_saved_connections_empty);
            list.addView(empty);
        }
    }

    /** A row with the trip's start and destination; a tap opens its details. */
    public static TextView createRow(BaseScreen screen, Connection connection) {
        TextView row = new TextView(screen.requireContext());
        row.setText(connection.getDeparture().getLocation().getName() + " - " + connection.getArrival().getLocation().getName());
        row.setPadding(0, 16, 0, 16);
        row.setOnClickListener(v -> {
            ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
            builder.options = FcmExecutors.createProvider(screen.requireContext(), null);
            builder.standalone = true;
            screen.getScreenNavigation().push(builder.build(), 7);
        });
        return row;
    }
}
