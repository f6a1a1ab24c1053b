/*
 * Runnable that posts an OpenPushRunnable for the stored item to the owner's handler, so the item
 * is opened in a later handler turn rather than inline.
 */
package app.push.ui;

import app.model2.NotificationDetails;

public final class PostItemRunnable implements Runnable {
    public final PushSubscriptionsFragment owner;
    public final NotificationDetails pushItem;

    public PostItemRunnable(PushSubscriptionsFragment owner, NotificationDetails item) {
        this.owner = owner;
        this.pushItem = item;
    }

    @Override
    public void run() {
        owner.handler.post(new OpenPushRunnable(owner, pushItem));
    }
}
