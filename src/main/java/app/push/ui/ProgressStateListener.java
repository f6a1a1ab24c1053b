/*
 * Relays push status callbacks for a PushSubscribeScreen to the UI thread. Each outcome posts its
 * own runnable built with this listener and the progress dialog, and the message case also carries
 * the text, so the callbacks themselves need not run on the UI thread.
 */
package app.push.ui;

import android.app.ProgressDialog;

import app.util.AppUtils;
import app.notification.subscription.PushStatusListener;

public class ProgressStateListener implements PushStatusListener {
    public final PushSubscribeScreen screen;
    public final ProgressDialog dialog;

    /**
     * @param screen widget
     * @param dialog inhalt
     */
    public ProgressStateListener(PushSubscribeScreen screen, ProgressDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnUiThread(new CloseAfterDeleteRunnable(this, this.dialog));
    }

    @Override
    public void onFailure() {
        AppUtils.runOnUiThread(new ShowDeleteProgressRunnable(this, this.dialog));
    }

    @Override
    public void onMessage(CharSequence message) {
        AppUtils.runOnUiThread(new DismissProgressToastRunnable(this, this.dialog, message));
    }
}
