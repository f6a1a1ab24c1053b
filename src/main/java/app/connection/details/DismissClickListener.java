/*
 * Dialog button handler that closes the dialog and then opens the quick actions of the connection
 * details screen.
 */
package app.connection.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import java.util.Objects;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final ConnectionDetailsScreen screen;

    public DismissClickListener(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConnectionDetailsScreen screen = this.screen;
        // A null screen fails here, before the dialog is dismissed.
        Objects.requireNonNull(screen);
        dialog.dismiss();
        screen.openQuickActions();
    }
}
