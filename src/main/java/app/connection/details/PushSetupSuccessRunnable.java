/*
 * Reports a successful push setup on the details screen: it shows a short snackbar, closes the
 * progress dialog and refreshes the screen's realtime data.
 */
package app.connection.details;

import android.app.ProgressDialog;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class PushSetupSuccessRunnable implements Runnable {
    public final ConnectionDetailsScreen.PushCallback holder;
    public final ProgressDialog dialog;

    public PushSetupSuccessRunnable(ConnectionDetailsScreen.PushCallback holder, ProgressDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen.PushCallback holder = this.holder;
        ProgressDialog dialog = this.dialog;
        View contentView = holder.screen.contentView;
        // The duration -1 is Snackbar.LENGTH_SHORT. The snackbar attaches to the screen's content
        // view, which must be non-null.
        Snackbar snackbar = Snackbar
                .make(contentView, contentView.getResources().getText(R.string.haf_push_setup_success),
                        -1);
        snackbar.show();
        dialog.dismiss();
        // The realtime refresh runs only after the confirmation has been shown and the dialog
        // dismissed.
        holder.screen.updateRealtime();
    }
}
