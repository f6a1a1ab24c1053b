/*
 * Click handler for a confirmation dialog. Any click closes the dialog and asks the overview
 * screen to delete the subscription tied to the given ConnectionView.
 */
package app.connection.details;

import android.content.DialogInterface;

import de.talnolor.ui.view.ConnectionView;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final ConnectionOverviewScreen owner;
    public final ConnectionView view;

    public ConfirmDialogListener(ConnectionOverviewScreen connectionOverviewScreen, ConnectionView connectionView) {
        this.owner = connectionOverviewScreen;
        this.view = connectionView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is closed first, so it is already gone when the deletion starts.
        dialogInterface.dismiss();
        this.owner.deleteSubscription(this.view);
    }
}
