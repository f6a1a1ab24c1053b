package app.connection.details;

import app.push.ui.PushIntervalScreen;

/**
 * Stateless shared instance. onUpdated changes nothing on the given screen.
 */
public final class NoOpNavigationListener implements PushIntervalScreen.Listener {
    public static final NoOpNavigationListener INSTANCE = new NoOpNavigationListener();

    @Override
    public final void onUpdated(PushIntervalScreen screen) {
        int unsetFlag = ConnectionOverviewScreen.UNSET_FLAG;
    }
}
