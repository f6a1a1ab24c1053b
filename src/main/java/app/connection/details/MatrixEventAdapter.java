/*
 * Keeps the overview screen so that this object can serve as a listener of the group adapter.
 */
package app.connection.details;

import app.ui.connection.GroupAdapter;

public class MatrixEventAdapter implements GroupAdapter.Listener {
    public final ConnectionOverviewScreen screen;

    public MatrixEventAdapter(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }
}
