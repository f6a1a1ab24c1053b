/*
 * Shows an error alert for the owning location search helper when run. The dialog uses the owner's
 * context and error caption, carries the given message and can be cancelled. Cancelling goes to an
 * ErrorCancelListener and the back button to an ErrorBackListener, each built around the same
 * owner.
 */
package app.screens;

import android.app.AlertDialog;
import android.view.ViewGroup;

import de.talnolor.android.R;

public final class ErrorDialogRunnable implements Runnable {
    public final CharSequence message;
    public final LocationSearchHelper owner;

    @Override // java.lang.Runnable
    public final void run() {
        LocationSearchHelper owner = this.owner;
        CharSequence message = this.message;
        AlertDialog dialog = new AlertDialog.Builder(owner.getContext())
                .setTitle(owner.getResources().getString(R.string.haf_error_caption)).setMessage(message).setCancelable(true)
                .setOnCancelListener(new ErrorCancelListener(owner)).setPositiveButton(R.string.haf_back, new ErrorBackListener(owner)).create();
        // contentView may be null, so its child views are cleared only when it exists; the dialog
        // is shown in both cases.
        ViewGroup group = owner.contentView;
        if (group != null) {
            group.removeAllViews();
        }
        dialog.show();
    }

    public ErrorDialogRunnable(LocationSearchHelper owner2, CharSequence charSequence) {
        this.owner = owner2;
        this.message = charSequence;
    }
}
