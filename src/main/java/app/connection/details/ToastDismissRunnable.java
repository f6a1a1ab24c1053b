/*
 * Closes a progress dialog and shows the given text as a short toast, using the context of the
 * details screen reached through the AlertCallback.
 */
package app.connection.details;

import android.app.ProgressDialog;
import android.widget.Toast;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ToastDismissRunnable implements Runnable {
    public final ConnectionDetailsScreen.AlertCallback wrapper;
    public final ProgressDialog progressDialog;
    public final CharSequence message;

    public ToastDismissRunnable(ConnectionDetailsScreen.AlertCallback wrapper, ProgressDialog progressDialog, CharSequence charSequence) {
        this.wrapper = wrapper;
        this.progressDialog = progressDialog;
        this.message = charSequence;
    }

    @Override
    public final void run() {
        // The dialog is closed before the toast is created, so both steps run in one posted task.
        this.progressDialog.dismiss();
        Toast.makeText(this.wrapper.screen.getContext(), this.message, Toast.LENGTH_SHORT).show();
    }
}
