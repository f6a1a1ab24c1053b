/*
 * Closes the clicked dialog and then asks the connection details screen to reload its connection.
 */
package app.connection.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class DismissAndRefreshListener implements DialogInterface.OnClickListener {
    public final ConnectionDetailsScreen screen;

    public DismissAndRefreshListener(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Dismissal comes first; the reload then runs with the dialog already closed.
        dialogInterface.dismiss();
        this.screen.reloadConnection();
    }
}
