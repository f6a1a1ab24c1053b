/*
 * Refresh callback that makes the details screen update its connection list from the stored
 * navigation info whenever the screen is shown; hiding does nothing.
 */
package app.connection.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import app.navigation.ScreenRefreshCallback;
import app.navigation.model.NavigationInfo;

public class ScreenCallback
        implements
        ScreenRefreshCallback {
    public final NavigationInfo connection;
    public final ConnectionDetailsScreen screen;
    @Override
    public void onHide() {
    }
    @Override
    public void onShow() {
        this.screen.updateConnectionList(this.connection);
    }

    public ScreenCallback(ConnectionDetailsScreen screen, NavigationInfo connection) {
        this.screen = screen;
        this.connection = connection;
    }
}
