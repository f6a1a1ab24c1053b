/*
 * Dismisses the fragment's loading dialog and then clears the field, so running it a second time
 * does nothing.
 */
package app.push.ui;

import androidx.appcompat.app.AppCompatDialog;

public final class DismissDialogTask implements Runnable {
    public final BaseDialogFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        BaseDialogFragment baseDialogFragment = this.fragment;
        AppCompatDialog dialog = baseDialogFragment.loadingScreen;
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field means later code won't dismiss this dialog again.
            baseDialogFragment.loadingScreen = null;
        }
    }

    public DismissDialogTask(BaseDialogFragment baseDialogFragment) {
        this.fragment = baseDialogFragment;
    }
}
