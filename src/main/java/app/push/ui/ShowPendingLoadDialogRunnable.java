/*
 * Does the same as ShowLoadDialogRunnable for the subscribe screen reached through
 * SubscriptionCallbacks: it shows that screen's progress dialog, then sets the load view as its
 * content.
 */
package app.push.ui;

import de.talnolor.android.R;

public final class ShowPendingLoadDialogRunnable implements Runnable {
    public final SubscriptionCallbacks listener;

    public ShowPendingLoadDialogRunnable(SubscriptionCallbacks alertScreen) {
        this.listener = alertScreen;
    }

    @Override
    public final void run() {
        SubscriptionCallbacks alertScreen = this.listener;
        alertScreen.screen.progressDialog.show();
        alertScreen.screen.progressDialog.setContentView(R.layout.haf_load_view);
    }
}
