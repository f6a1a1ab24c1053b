/*
 * Shows the given progress dialog with the delete text read from the ProgressStateListener's
 * screen context, setting the message before show so the dialog appears with it.
 */
package app.push.ui;

import android.app.ProgressDialog;

import de.talnolor.common.R;

public final class ShowDeleteProgressRunnable implements Runnable {
    public final ProgressStateListener listener;
    public final ProgressDialog dialog;

    public ShowDeleteProgressRunnable(ProgressStateListener progressStateListener, ProgressDialog progressDialog) {
        this.listener = progressStateListener;
        this.dialog = progressDialog;
    }

    @Override
    public final void run() {
        ProgressStateListener progressStateListener = this.listener;
        ProgressDialog progressDialog = this.dialog;
        // getContext must return a context here, or the getString call fails.
        progressDialog.setMessage(progressStateListener.screen.getContext().getString(R.string.haf_pushdialog_delete_connection_alert));
        progressDialog.show();
    }
}
