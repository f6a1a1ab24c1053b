/*
 * Asks the user to confirm an action on a subscription. An alert titled with the given message
 * offers OK, which hands the subscription to a MonitorDeleteListener, and Cancel, which has no
 * listener and only closes the dialog.
 */
package app.push.ui;

import androidx.appcompat.app.AlertDialog;
import de.talnolor.android.R;
import app.model2.NotificationDetails;

public final class ShowConfirmAlertRunnable implements Runnable {
    public final PushSubscriptionsFragment screen;
    public final String message;
    public final NotificationDetails subscription;

    public ShowConfirmAlertRunnable(PushSubscriptionsFragment connectionScreen, String message, NotificationDetails notificationDetails) {
        this.screen = connectionScreen;
        this.message = message;
        this.subscription = notificationDetails;
    }

    @Override
    public final void run() {
        PushSubscriptionsFragment connectionScreen = this.screen;
        String message = this.message;
        NotificationDetails notificationDetails = this.subscription;
        // requireContext throws if the fragment is detached when this runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(connectionScreen.requireContext());
        builder.setTitle(message);
        builder.setPositiveButton(R.string.haf_ok, new MonitorDeleteListener(connectionScreen, notificationDetails));
        builder.setNegativeButton(de.talnolor.common.R.string.haf_cancel, null);
        builder.show();
    }
}
