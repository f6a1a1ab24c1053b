/*
 * Ends an operation by dismissing the given progress dialog and showing the supplied text as a
 * short toast in the subscribe screen's context; unlike the close runnables it leaves the screen
 * where it is.
 */
package app.push.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import java.util.Objects;

public final class DismissProgressToastRunnable implements Runnable {
    public final ProgressStateListener listener;
    public final ProgressDialog dialog;
    public final CharSequence message;

    public DismissProgressToastRunnable(ProgressStateListener progressStateListener, ProgressDialog progressDialog, CharSequence charSequence) {
        this.listener = progressStateListener;
        this.dialog = progressDialog;
        this.message = charSequence;
    }

    @Override
    public final void run() {
        ProgressStateListener progressStateListener = this.listener;
        ProgressDialog progressDialog = this.dialog;
        CharSequence charSequence = this.message;
        // Throws a NullPointerException on a null listener before the dialog is dismissed.
        Objects.requireNonNull(progressStateListener);
        progressDialog.dismiss();
        Toast.makeText(progressStateListener.screen.getContext(), charSequence, Toast.LENGTH_SHORT).show();
    }
}
