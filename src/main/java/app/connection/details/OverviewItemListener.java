package app.connection.details;

// A tap on a row of the overview's list opens the connection's details.

import app.base.ui.adapter.ConnectionListAdapter;
import app.model2.Connection;

public final class OverviewItemListener implements ConnectionListAdapter.ItemListener {
    public final ConnectionOverviewScreen owner;

    public OverviewItemListener(ConnectionOverviewScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectionClicked(Connection connection) {
        owner.openDetails(connection);
    }
}
