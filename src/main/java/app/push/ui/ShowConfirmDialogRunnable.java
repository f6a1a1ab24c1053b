/*
 * Builds the same kind of confirmation as ShowConfirmAlertRunnable, but for NotificationData: the
 * message becomes the title, OK passes the data to a ConfirmPushClickListener, and Cancel only
 * dismisses.
 */
package app.push.ui;

import androidx.appcompat.app.AlertDialog;
import de.talnolor.android.R;
import app.rss.v2.NotificationData;

public final class ShowConfirmDialogRunnable implements Runnable {
    public final PushSubscriptionsFragment screen;
    public final String message;
    public final NotificationData data;

    public ShowConfirmDialogRunnable(PushSubscriptionsFragment connectionScreen, String message, NotificationData notificationData) {
        this.screen = connectionScreen;
        this.message = message;
        this.data = notificationData;
    }

    @Override
    public final void run() {
        PushSubscriptionsFragment connectionScreen = this.screen;
        String message = this.message;
        NotificationData notificationData = this.data;
        // requireContext throws if the fragment is detached by the time this runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(connectionScreen.requireContext());
        builder.setTitle(message);
        // OK takes its string from the android module's R and Cancel from the common module's R.
        builder.setPositiveButton(R.string.haf_ok, new ConfirmPushClickListener(connectionScreen, notificationData));
        builder.setNegativeButton(de.talnolor.common.R.string.haf_cancel, null);
        builder.show();
    }
}
