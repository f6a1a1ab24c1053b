/*
 * Keeps the connection details screen so that this object can be registered as a listener of wear
 * node state.
 */
package app.connection.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import app.core.wear.WearNodeState;

public class SelectionCallbackAdapter implements WearNodeState.Listener {
    public final ConnectionDetailsScreen screen;

    public SelectionCallbackAdapter(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }
}
