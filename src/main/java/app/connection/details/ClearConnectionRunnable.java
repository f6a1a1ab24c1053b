/*
 * Closes a progress dialog and clears the connection alert held by the details screen, which is
 * reached through ProgressCallbacks, and then has that screen refresh its alert display.
 */
package app.connection.details;

import android.app.ProgressDialog;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ClearConnectionRunnable implements Runnable {
    public final ProgressCallbacks owner;
    public final ProgressDialog progressDialog;

    public ClearConnectionRunnable(ProgressCallbacks progressCallbacks, ProgressDialog progressDialog) {
        this.owner = progressCallbacks;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        this.progressDialog.dismiss();
        ConnectionDetailsScreen screen = this.owner.screen;
        // The alert is cleared before updateAlertState, so the screen recomputes its alert state
        // from a null alert.
        screen.connectionAlert = null;
        screen.updateAlertState();
    }
}
