package ui.compat.app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Alert dialog builder whose texts can also be set through {@link #params}; they are applied when
 * the dialog is created.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public final Params params = new Params();

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        if (params.title != null) {
            setTitle(params.title);
        }
        if (params.message != null) {
            setMessage(params.message);
        }
        return super.create();
    }

    public static class Params {
        public CharSequence title;
        public CharSequence message;
    }
}
