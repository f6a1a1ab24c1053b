/*
 * Shows the progress dialog with the delete-connection-alert message, which is read through the
 * context of the screen reached via ProgressCallbacks.
 */
package app.connection.details;

import android.app.ProgressDialog;

import de.talnolor.common.R;

public final class ShowDeleteProgressRunnable implements Runnable {
    public final ProgressCallbacks owner;
    public final ProgressDialog progressDialog;

    public ShowDeleteProgressRunnable(ProgressCallbacks progressCallbacks, ProgressDialog progressDialog) {
        this.owner = progressCallbacks;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        // The message is set before show, so the dialog never appears without it.
        this.progressDialog.setMessage(this.owner.screen.getContext().getString(R.string.haf_pushdialog_delete_connection_alert));
        this.progressDialog.show();
    }
}
