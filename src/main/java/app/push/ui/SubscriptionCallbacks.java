package app.push.ui;

import app.notification.subscription.PushStatusListener;
import app.util.AppUtils;

/**
 * Forwards sync results to the subscribe screen; each callback is handed to AppUtils.runOnMain as
 * its own task so screen updates run on the main thread.
 */
public class SubscriptionCallbacks implements PushStatusListener {

    public final PushSubscribeScreen screen;

    public SubscriptionCallbacks(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess() {
        SubscribeSuccessTask task = new SubscribeSuccessTask(this);
        AppUtils.runOnMain(task);
    }

    @Override
    public void onFailure() {
        SubscribeFailureTask task = new SubscribeFailureTask(this);
        AppUtils.runOnMain(task);
    }

    @Override
    public void onMessage(CharSequence message) {
        SubscribeMessageTask task = new SubscribeMessageTask(this, message);
        AppUtils.runOnMain(task);
    }
}
