/*
 * Calls showPushSetup on the given details screen when the dialog is clicked. The which argument
 * is never checked, so any button this listener is attached to opens the setup.
 */
package app.connection.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/** The confirmed connection alert dialog sets the alert. */
public final class SetAlertClickListener implements DialogInterface.OnClickListener {
    public final ConnectionDetailsScreen screen;

    public SetAlertClickListener(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        screen.showPushSetup();
    }
}
