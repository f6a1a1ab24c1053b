package app.connection.details;

import app.push.ui.PushIntervalScreen;

/**
 * Stateless shared instance that ignores the interval result.
 */
public final class NoOpListener implements PushIntervalScreen.Listener {
    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public final void onResult(PushIntervalScreen pushIntervalScreen) {
        int requestCode = ConnectionOverviewScreen.REQUEST_CODE;
    }
}
