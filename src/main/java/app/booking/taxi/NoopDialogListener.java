/*
 * Shared dialog button listener that does nothing, so the button only closes its dialog.
 */
package app.booking.taxi;

import android.content.DialogInterface;

public final class NoopDialogListener implements DialogInterface.OnClickListener {
    public static final NoopDialogListener INSTANCE = new NoopDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
