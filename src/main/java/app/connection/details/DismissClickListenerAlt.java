/*
 * Stateless click handler that only dismisses the dialog it is attached to, whichever button was
 * used.
 */
package app.connection.details;

import android.content.DialogInterface;

public class DismissClickListenerAlt implements DialogInterface.OnClickListener {
    public DismissClickListenerAlt(ConnectionOverviewScreen connectionOverviewScreen) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
