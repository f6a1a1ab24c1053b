/*
 * Runnable that shows a cancelable loading dialog on the fragment. loadingScreen holds only one
 * dialog, so any dialog already stored there is dismissed first. The new dialog is stored in its
 * place, where DismissDialogTask can find it later.
 */
package app.push.ui;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import android.content.DialogInterface;


import de.talnolor.android.R;

public final class ShowLoadingDialogTask implements Runnable {
    public final BaseDialogFragment fragment;
    public final DialogInterface.OnCancelListener cancelListener;

    @Override // java.lang.Runnable
    public final void run() {
        BaseDialogFragment baseDialogFragment = this.fragment;
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        AppCompatDialog dialog = baseDialogFragment.loadingScreen;
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(baseDialogFragment.requireContext());
        // Back or an outside tap cancels the dialog, which calls the given cancel listener.
        builder.setCancelable(true);
        builder.setOnCancelListener(onCancelListener);
        baseDialogFragment.loadingScreen = builder.show();
        // The content view is set after show() and replaces the builder's default content with the
        // loading layout.
        baseDialogFragment.loadingScreen.setContentView(R.layout.haf_load_view);
    }

    public ShowLoadingDialogTask(BaseDialogFragment baseDialogFragment, DialogInterface.OnCancelListener onCancelListener) {
        this.fragment = baseDialogFragment;
        this.cancelListener = onCancelListener;
    }
}
