package app.push.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

/**
 * Follows the same replacement rule as the loading dialog, but the new dialog carries a message
 * text.
 */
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
        // The previous dialog is dismissed before loadingScreen is overwritten, so only one stays
        // open.
        s.b.a.n dialog = baseDialogFragment.loadingScreen;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Built from the supplied context. The fragment's own context is not read here.
        s.b.a.e.a builder = new s.b.a.e.a(context2);
        AlertController.b params = builder.a;
        params.f = text;
        params.m = true;
        params.n = onCancelListener;
        baseDialogFragment.loadingScreen = builder.r();
    }

    public ShowMessageDialogTask(BaseDialogFragment baseDialogFragment, Context context2, String text, DialogInterface.OnCancelListener onCancelListener) {
        this.fragment = baseDialogFragment;
        this.context = context2;
        this.message = text;
        this.cancelListener = onCancelListener;
    }
}
