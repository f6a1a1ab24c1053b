/*
 * Closes a progress dialog and shows a message as a short toast, taking the context from the
 * screen held by ProgressCallbacks. These are the same steps as ToastDismissRunnable, with a
 * different owner type.
 */
package app.connection.details;

import android.app.ProgressDialog;
import android.widget.Toast;

public final class ToastMessageRunnable implements Runnable {
    public final ProgressCallbacks owner;
    public final ProgressDialog progressDialog;
    public final CharSequence message;

    public ToastMessageRunnable(ProgressCallbacks progressCallbacks, ProgressDialog progressDialog, CharSequence charSequence) {
        this.owner = progressCallbacks;
        this.progressDialog = progressDialog;
        this.message = charSequence;
    }

    @Override
    public final void run() {
        this.progressDialog.dismiss();
        Toast.makeText(this.owner.screen.getContext(), this.message, Toast.LENGTH_SHORT).show();
    }
}
