/*
 * Shared, stateless click handler that only closes the dialog it is attached to, whichever button
 * was pressed.
 */
package app.connection.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionDetailsDismissListener implements DialogInterface.OnClickListener {
    /**
     * There is one shared instance: the class has no state, so one object can serve every dialog.
     */
    public static final ConnectionDetailsDismissListener instance = new ConnectionDetailsDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int requestCode = ConnectionDetailsScreen.REQUEST_CODE;
        dialogInterface.dismiss();
    }
}
