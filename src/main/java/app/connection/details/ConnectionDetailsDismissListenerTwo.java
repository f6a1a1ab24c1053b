/*
 * Stateless click handler whose only effect is closing the dialog it belongs to, for any button.
 */
package app.connection.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionDetailsDismissListenerTwo implements DialogInterface.OnClickListener {
    /**
     * One shared instance is enough because the handler keeps no state between clicks.
     */
    public static final ConnectionDetailsDismissListenerTwo instance = new ConnectionDetailsDismissListenerTwo();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int requestCode = ConnectionDetailsScreen.REQUEST_CODE;
        dialogInterface.dismiss();
    }
}
