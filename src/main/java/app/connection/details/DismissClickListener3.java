/*
 * A single shared instance serves as a dialog button listener whose click only dismisses the
 * dialog, whatever button index is passed.
 */
package app.connection.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class DismissClickListener3 
        implements
        DialogInterface.OnClickListener {
    public static final DismissClickListener3 INSTANCE = new DismissClickListener3();
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int requestCode = ConnectionDetailsScreen.REQUEST_CODE;
        dialogInterface.dismiss();
    }
}
