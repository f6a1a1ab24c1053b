/*
 * Runnable that opens a read-only connection overview for a subscription from a HistoryFragment.
 * Editing is disabled by passing false, and navigation goes through the host navigator with the
 * Push action. The listener is applied through an ApplyConnectionRunnable when the overview
 * resumes.
 */
package app.push.ui;

import app.connection.details.ApplyConnectionRunnable;
import app.connection.details.ConnectionOverviewScreen;
import app.model2.NotificationDetails;
import app.request.connection.ConnectionProduct;
import app.core.screen.BaseScreen;
import de.talnolor.app.menu.navigationactions.Push;

public final class RetryPushSubscriptionTask implements Runnable {
    public final HistoryFragment screen;
    public final NotificationDetails subscription;
    public final ConnectionProduct listener;

    public RetryPushSubscriptionTask(HistoryFragment screen, NotificationDetails subscription, ConnectionProduct listener) {
        this.screen = screen;
        this.subscription = subscription;
        this.listener = listener;
    }

    @Override
    public final void run() {
        BaseScreen screen = this.screen;
        NotificationDetails subscription = this.subscription;
        ConnectionProduct listener = this.listener;
        ConnectionOverviewScreen overviewScreen = new ConnectionOverviewScreen(subscription, false);
        // Registered before navigate so that the runnable is in place when the overview first
        // resumes.
        overviewScreen.runOnResume(new ApplyConnectionRunnable(overviewScreen, listener));
        screen.host.getNavigator().navigate(overviewScreen, Push.INSTANCE, 7);
    }
}
