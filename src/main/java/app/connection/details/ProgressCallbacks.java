/*
 * Push status listener for a subscription change that shows a progress dialog. Each callback posts
 * a runnable holding the dialog to the UI thread, and success also records alarm event (4, 2).
 */
package app.connection.details;

import android.app.ProgressDialog;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import app.notification.subscription.PushStatusListener;

import app.ui.util.AppUiKt;

import app.util.AppUtils;

public class ProgressCallbacks
        implements
        PushStatusListener {
    public final ProgressDialog dialog;
    public final ConnectionDetailsScreen screen;


    @Override
    public void onMessage(CharSequence msg) {
        // The message goes through runOnUi so that dialog and toast work happens on the UI thread.
        AppUtils.runOnUi(new ToastMessageRunnable(this, this.dialog, msg));
    }

    @Override
    public void onFailure() {
        AppUtils.runOnUi(new ShowDeleteProgressRunnable(this, this.dialog));
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnUi(new ClearConnectionRunnable(this, this.dialog));
        AppUiKt.trackAlarmEvent(4, 2);
    }

    public ProgressCallbacks(ConnectionDetailsScreen screen, ProgressDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }
}
