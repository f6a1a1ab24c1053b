/*
 * Runnable that does no UI work itself. It posts a UiUpdateTask with the same details and request
 * to the screen's handler, so the update runs later on that handler's thread, whichever thread
 * runs this task.
 */
package app.push.ui;

import app.model2.NotificationDetails;
import app.request.connection.ConnectionProduct;

public final class PostTaskRunnable implements Runnable {
    public final PushSubscriptionsFragment screen;
    public final NotificationDetails connection;
    public final ConnectionProduct request;

    @Override // java.lang.Runnable
    public final void run() {
        PushSubscriptionsFragment connectionScreen = this.screen;
        connectionScreen.handler.post(new UiUpdateTask(connectionScreen, this.connection, this.request));
    }

    public PostTaskRunnable(PushSubscriptionsFragment connectionScreen, NotificationDetails notificationDetails, ConnectionProduct connectionProduct) {
        this.screen = connectionScreen;
        this.connection = notificationDetails;
        this.request = connectionProduct;
    }
}
