/*
 * Chooses which follow-up screen to open for a TextDetailsScreen's subscription, based on its
 * numeric type. Each choice is posted to the screen's root view instead of being run inline, so
 * the opener runs on a later pass of that view's message queue.
 */
package app.push.ui;

import app.model2.NotificationDetails;

public final class ConnectionTypeDispatcher implements Runnable {
    public final TextDetailsScreen screen;
    public ConnectionTypeDispatcher(TextDetailsScreen textDetailsScreen) {
        this.screen = textDetailsScreen;
    }
    @Override
    public final void run() {
        TextDetailsScreen textDetailsScreen = this.screen;
        NotificationDetails notificationDetails = textDetailsScreen.subscription;
        // A missing subscription maps to type 0, which matches no branch, so nothing is posted.
        // Types outside 1 to 4 are likewise ignored.
        int type = notificationDetails != null ? notificationDetails.getType() : 0;
        // Types 1 and 2 share one opener, for example a type 2 subscription opens through
        // PushConnectionOpener.
        if (type == 1 || type == 2) {
            NotificationDetails notificationDetails2 = textDetailsScreen.subscription;
            textDetailsScreen.rootView.post(new PushConnectionOpener(textDetailsScreen, notificationDetails2));
        } else if (type == 3) {
            NotificationDetails notificationDetails3 = textDetailsScreen.subscription;
            textDetailsScreen.rootView.post(new PushIntervalOpener(textDetailsScreen, notificationDetails3));
        } else if (type == 4) {
            NotificationDetails notificationDetails4 = textDetailsScreen.subscription;
            textDetailsScreen.rootView.post(new OpenSubscriptionScreenTask(textDetailsScreen, notificationDetails4));
        }
    }
}
