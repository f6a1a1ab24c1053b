/*
 * Defers opening a subscription: when run, it posts an OpenSubscriptionTask for the given details
 * onto the subscriptions fragment's handler. That task then runs on a later turn of the handler's
 * loop rather than inline.
 */
package app.push.ui;

import app.model2.NotificationDetails;

public final class PostDialogRunnable implements Runnable {
    public final PushSubscriptionsFragment screen;
    public final NotificationDetails subscription;

    public PostDialogRunnable(PushSubscriptionsFragment connectionScreen, NotificationDetails notificationDetails) {
        this.screen = connectionScreen;
        this.subscription = notificationDetails;
    }

    @Override
    public final void run() {
        PushSubscriptionsFragment connectionScreen = this.screen;
        connectionScreen.handler.post(new OpenSubscriptionTask(connectionScreen, this.subscription));
    }
}
