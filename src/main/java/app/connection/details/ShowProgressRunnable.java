/*
 * Shows the given progress dialog with the set-connection-alert text, taking the string from the
 * push callback's screen context.
 */
package app.connection.details;

import android.app.ProgressDialog;

import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ShowProgressRunnable implements Runnable {
    public final ConnectionDetailsScreen.PushCallback holder;
    public final ProgressDialog dialog;

    public ShowProgressRunnable(ConnectionDetailsScreen.PushCallback holder, ProgressDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen.PushCallback holder = this.holder;
        ProgressDialog dialog = this.dialog;
        // The message is set before show, so the dialog appears with its text already in place.
        dialog.setMessage(holder.screen.getContext().getString(R.string.haf_pushdialog_set_connection_alert));
        dialog.show();
    }
}
