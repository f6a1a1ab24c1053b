/*
 * Shared single instance of a PushScreen listener whose update callback leaves the screen
 * unchanged.
 */
package app.connection.details;

import app.push.ui.PushScreen;

public final class NoOpNavigationListener implements PushScreen.Listener {
    public static final NoOpNavigationListener INSTANCE = new NoOpNavigationListener();

    @Override
    public final void onUpdated(PushScreen screen) {
        int unsetFlag = ConnectionOverviewScreen.UNSET_FLAG;
    }
}
