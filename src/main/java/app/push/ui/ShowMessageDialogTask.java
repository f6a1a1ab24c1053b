/*
 * Runnable that shows a cancelable message dialog. It dismisses any dialog held in loadingScreen
 * and stores the new dialog in the same field. A later DismissDialogTask therefore closes this
 * message too. The dialog is built with the context given at construction, not the fragment's
 * current one.
 */
package app.push.ui;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import android.content.Context;
import android.content.DialogInterface;


public final class ShowMessageDialogTask implements Runnable {
    public final BaseDialogFragment fragment;
    public final Context context;
    public final DialogInterface.OnCancelListener cancelListener;
    public final String message;

    @Override // java.lang.Runnable
    public final void run() {
        BaseDialogFragment baseDialogFragment = this.fragment;
        Context context2 = this.context;
        String text = this.message;
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        AppCompatDialog dialog = baseDialogFragment.loadingScreen;
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context2);
        builder.setMessage(text);
        builder.setCancelable(true);
        // Cancelling the dialog calls the given listener; showError passes null, so its dialogs
        // have none.
        builder.setOnCancelListener(onCancelListener);
        baseDialogFragment.loadingScreen = builder.show();
    }

    public ShowMessageDialogTask(BaseDialogFragment baseDialogFragment, Context context2, String text, DialogInterface.OnCancelListener onCancelListener) {
        this.fragment = baseDialogFragment;
        this.context = context2;
        this.message = text;
        this.cancelListener = onCancelListener;
    }
}
