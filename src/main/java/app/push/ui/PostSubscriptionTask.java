/*
 * Defers opening an existing subscription. Running it posts a PushSubscriptionTask with the same
 * fragment and subscription to the fragment's handler, so navigation happens on a later pass of
 * that queue and not within the caller's stack.
 */
package app.push.ui;

import app.model2.NotificationDetails;

public final class PostSubscriptionTask implements Runnable {

    public final PushSubscriptionsFragment screen;
    public final NotificationDetails subscription;

    public PostSubscriptionTask(PushSubscriptionsFragment screen, NotificationDetails subscription) {
        this.screen = screen;
        this.subscription = subscription;
    }

    @Override
    public final void run() {
        PushSubscriptionsFragment screen = this.screen;
        NotificationDetails subscription = this.subscription;
        screen.handler.post(new PushSubscriptionTask(screen, subscription));
    }
}
