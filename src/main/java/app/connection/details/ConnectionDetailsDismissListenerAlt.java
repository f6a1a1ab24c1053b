/*
 * Stateless click handler that closes its dialog and does nothing else, no matter which button
 * fired.
 */
package app.connection.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionDetailsDismissListenerAlt implements DialogInterface.OnClickListener {
    /**
     * Single shared instance; holding no fields, it can be attached to any number of dialogs.
     */
    public static final ConnectionDetailsDismissListenerAlt instance = new ConnectionDetailsDismissListenerAlt();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int requestCode = ConnectionDetailsScreen.REQUEST_CODE;
        dialogInterface.dismiss();
    }
}
