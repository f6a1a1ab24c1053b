package app.connection.details;

import app.push.ui.PushIntervalScreen;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * PushIntervalScreen listener that doesn't do anything.
 */
public final class NoOpNavigationListener2 implements PushIntervalScreen.Listener {
    /**
     * Stateless, so this single instance can be shared by every registration.
     */
    public static final NoOpNavigationListener2 INSTANCE = new NoOpNavigationListener2();

    @Override
    public final void onUpdated(PushIntervalScreen screen) {
        int requestCode = ConnectionDetailsScreen.DEFAULT_REQUEST_CODE;
    }
}
