/*
 * Shared PushScreen listener whose onUpdated callback has no observable effect; it is exposed as
 * the single INSTANCE.
 */
package app.connection.details;

import app.push.ui.PushScreen;

public final class NoOpListener implements PushScreen.Listener {
    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public final void onUpdated(PushScreen pushIntervalScreen) {
        int requestCode = ConnectionOverviewScreen.REQUEST_CODE;
    }
}
