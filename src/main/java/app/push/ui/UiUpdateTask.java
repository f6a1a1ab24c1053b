/*
 * Deferred task that opens a ConnectionOverviewScreen for a subscription from the push
 * subscriptions screen. It captures the subscription and a connection product, builds the overview
 * with MainConfig's push-alternatives flag and attaches an ApplyConnectionRunnable that holds the
 * new screen and the product. It then pushes the overview through the originating screen's
 * navigator.
 */
package app.push.ui;

import app.connection.details.ApplyConnectionRunnable;
import app.connection.details.ConnectionOverviewScreen;
import app.model2.NotificationDetails;
import app.request.connection.ConnectionProduct;
import app.core.screen.BaseScreen;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.navigationactions.Push;

public final class UiUpdateTask implements Runnable {
    public final PushSubscriptionsFragment screen;
    public final NotificationDetails details;
    public final ConnectionProduct product;
    public UiUpdateTask(PushSubscriptionsFragment connectionScreen, NotificationDetails notificationDetails, ConnectionProduct connectionProduct) {
        this.screen = connectionScreen;
        this.details = notificationDetails;
        this.product = connectionProduct;
    }
    @Override
    public final void run() {
        BaseScreen baseScreen = this.screen;
        NotificationDetails notificationDetails = this.details;
        ConnectionProduct connectionProduct = this.product;
        // The second argument is read from MainConfig when run executes, not when the task is
        // created.
        ConnectionOverviewScreen overviewScreen = new ConnectionOverviewScreen(notificationDetails, MainConfig.instance.isPushAlternativesUseSot());
        // The listener is built after the screen because it needs a reference to that same
        // overview instance.
        overviewScreen.setApplyListener(new ApplyConnectionRunnable(overviewScreen, connectionProduct));
        baseScreen.navigator.getScreenNavigation().navigate(overviewScreen, Push.INSTANCE, 7);
    }
}
