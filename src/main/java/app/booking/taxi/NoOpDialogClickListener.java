/*
 * A shared, stateless dialog click listener that does nothing, so its button only closes the
 * dialog.
 */
package app.booking.taxi;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogClickListener INSTANCE = new NoOpDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
