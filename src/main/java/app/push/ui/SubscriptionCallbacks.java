/*
 * Receives the sync status for a save from PushSubscribeScreen. Each outcome (success, failure or
 * a message) is wrapped in its own runnable and handed to AppUtils.runOnMain, and each runnable
 * keeps a reference back to these callbacks.
 */
package app.push.ui;

import app.notification.subscription.PushStatusListener;
import app.util.AppUtils;

public class SubscriptionCallbacks implements PushStatusListener {

    public final PushSubscribeScreen screen;

    public SubscriptionCallbacks(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess() {
        CloseDialogAfterSaveRunnable task = new CloseDialogAfterSaveRunnable(this);
        AppUtils.runOnMain(task);
    }

    @Override
    public void onFailure() {
        ShowPendingLoadDialogRunnable task = new ShowPendingLoadDialogRunnable(this);
        AppUtils.runOnMain(task);
    }

    @Override
    public void onMessage(CharSequence message) {
        ShowPushErrorTask task = new ShowPushErrorTask(this, message);
        AppUtils.runOnMain(task);
    }
}
