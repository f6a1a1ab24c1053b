/*
 * Lists the saved connections from a favourites source as text rows. The base screen gets the live
 * list from items and asks row for a view per connection. The static createRow can also be called
 * with any other screen, and a tap pushes a standalone details screen for that connection.
 */
package app.core.features.saved.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.core.screen.BaseScreen;
import app.core.screen.SavedItemsScreen;
import app.core.ui.FavoriteConnectionsSource;
import app.model2.Connection;
import de.talnolor.common.R;
import de.talnolor.messaging.FcmExecutors;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * The saved trips, from where to where; a tap opens the trip's details.
 */
public class SavedConnectionsScreen extends SavedItemsScreen<Connection> {

    public SavedConnectionsScreen() {
        super(R.string.haf_nav_title_saved_connections, R.string.haf_saved_connections_empty);
    }

    @Override
    protected LiveData<List<Connection>> items(Context context) {
        return new FavoriteConnectionsSource(context).getItems();
    }

    @Override
    protected View row(Connection connection) {
        return createRow(this, connection);
    }

    /** A row with the trip's start and destination; a tap opens its details. */
    public static TextView createRow(BaseScreen screen, Connection connection) {
        TextView row = new TextView(screen.requireContext());
        // Shows the departure name, a spaced dash, then the arrival name, e.g. "Central -
        // Airport".
        row.setText(connection.getDeparture().getLocation().getName() + " - " + connection.getArrival().getLocation().getName());
        row.setPadding(0, 16, 0, 16);
        // The listener holds screen and connection. At tap time it creates the options provider
        // from the screen's context and marks the builder standalone before building and pushing
        // the details screen.
        row.setOnClickListener(v -> {
            ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
            builder.options = FcmExecutors.createProvider(screen.requireContext(), null);
            builder.standalone = true;
            screen.getScreenNavigation().push(builder.build(), 7);
        });
        return row;
    }
}
