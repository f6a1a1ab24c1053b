/*
 * Dialog button listener that only dismisses the dialog it was clicked in; it keeps no state, so
 * the one shared INSTANCE serves every caller.
 */
package app.booking.taxi;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
