/*
 * Receives a ConnectionProduct from AppUiKt.process, started by PushCallbacks.onAlternativesClick.
 * It runs a PostTaskRunnable with no alarm on the controller's view, which must be a
 * PushSubscriptionsFragment.
 */
package app.channel.setup;

import app.push.ui.PostTaskRunnable;
import app.push.ui.PushSubscriptionsFragment;
import app.request.connection.ConnectionProduct;

public final class PushItemCallback implements ResultAcceptor {
    public final PushController.PushCallbacks callbacks;

    public PushItemCallback(PushController.PushCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public final void accept(ConnectionProduct alarm) {
        PushSubscriptionsFragment pushSubscriptionsFragment = (PushSubscriptionsFragment) callbacks.controller.view;
        pushSubscriptionsFragment.runTask(new PostTaskRunnable(pushSubscriptionsFragment, null, alarm));
    }
}
