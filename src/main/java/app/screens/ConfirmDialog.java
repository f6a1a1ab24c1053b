/*
 * Builds a yes/no alert without showing it and reports the user's choice to a ConfirmCallback
 * together with the caller's id. The shorter constructors fill in a warning title and yes/no
 * labels, resolve resource ids to strings and end in the string constructor. That constructor
 * wires one listener to both buttons and to cancel. Callers show the public dialog field
 * themselves.
 */
package app.screens;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;



import de.talnolor.common.R;

public final class ConfirmDialog {

    public AlertDialog dialog;

    public ConfirmDialog(Context context, ConfirmCallback confirmCallback, int messageRes, int id) {
        this(context, confirmCallback, R.string.haf_warning, messageRes, id, de.talnolor.android.R.string.haf_yes, de.talnolor.android.R.string.haf_no);
    }

    public ConfirmDialog(Context context, ConfirmCallback confirmCallback, int titleRes, int messageRes, int id) {
        this(context, confirmCallback, titleRes, messageRes, id, de.talnolor.android.R.string.haf_yes, de.talnolor.android.R.string.haf_no);
    }

    public ConfirmDialog(Context context, ConfirmCallback confirmCallback, int titleRes, int messageRes, int id, int positiveRes, int negativeRes) {
        this(context, confirmCallback, context.getString(titleRes), context.getString(messageRes), id, context.getString(positiveRes), context.getString(negativeRes));
    }

    /**
     * id is passed back unchanged in every callback, so one callback can tell several dialogs
     * apart.
     */
    public ConfirmDialog(Context context, ConfirmCallback confirmCallback, String title, String message, final int id, String positiveText, String negativeText) {
        final ConfirmCallback confirmCallback2 = confirmCallback;
        // Serves both buttons and cancelling; only the positive button (-1) confirms
        class DialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
            /**
             * Cancelling with the back key or an outside touch calls cancel() on a
             * CancelableCallback. Otherwise it is reported as a click with -3, so the callback
             * receives onConfirm(false, id).
             */
            public void onCancel(DialogInterface dialogInterface) {
                ConfirmCallback callback = confirmCallback2;
                if (callback instanceof CancelableCallback) {
                    ((CancelableCallback) callback).cancel();
                } else {
                    onClick(dialogInterface, -3);
                }
            }

            public void onClick(DialogInterface dialogInterface, int which) {
                // Only -1, the positive button, gives true; the negative button (-2) and the
                // cancel path give false.
                confirmCallback2.onConfirm(which == -1, id);
            }
        }
        DialogListener listener = new DialogListener();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, listener);
        builder.setNegativeButton(negativeText, listener);
        builder.setOnCancelListener(listener);
        this.dialog = builder.create();
    }
}
