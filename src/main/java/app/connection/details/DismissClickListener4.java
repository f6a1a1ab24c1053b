/*
 * Dialog button listener that only dismisses its dialog; it holds no state, so one shared instance
 * serves every dialog.
 */
package app.connection.details;

import android.content.DialogInterface;

public final class DismissClickListener4 implements DialogInterface.OnClickListener {
    public static final DismissClickListener4 dismissListener = new DismissClickListener4();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
