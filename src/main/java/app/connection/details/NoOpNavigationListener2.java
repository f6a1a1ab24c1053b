/*
 * Provides one shared PushScreen listener, INSTANCE, for callers that must pass a listener but
 * need no reaction when the push screen updates.
 */
package app.connection.details;

import app.push.ui.PushScreen;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * PushScreen listener that doesn't do anything.
 */
public final class NoOpNavigationListener2 implements PushScreen.Listener {
    /**
     * The class holds no state, so this one object can serve every caller.
     */
    public static final NoOpNavigationListener2 INSTANCE = new NoOpNavigationListener2();

    @Override
    public final void onUpdated(PushScreen screen) {
        int requestCode = ConnectionDetailsScreen.DEFAULT_REQUEST_CODE;
    }
}
