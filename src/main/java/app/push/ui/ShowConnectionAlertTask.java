/*
 * Runnable run on the UI thread after a failed request. It reuses the callback's progress dialog,
 * replaces its message with the connection alert text from the owner screen's context, and shows
 * it.
 */
package app.push.ui;

import android.app.ProgressDialog;

import de.talnolor.common.R;

public final class ShowConnectionAlertTask implements Runnable {
    public final PushRequestCallback owner;
    public final ProgressDialog dialog;

    public ShowConnectionAlertTask(PushRequestCallback owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.setMessage(owner.holder.screen.requireContext().getString(R.string.haf_pushdialog_set_connection_alert));
        dialog.show();
    }
}
