package app.push.ui;

import app.model2.NotificationDetails;
import de.talnolor.app.menu.navigationactions.Push;

/**
 * Opens PushScreen for an existing subscription from the subscriptions list, with
 * RefreshCallback reporting changes back to the fragment.
 */
public final class PushSubscriptionTask implements Runnable {

    public final PushSubscriptionsFragment screen;
    public final NotificationDetails subscription;

    public PushSubscriptionTask(PushSubscriptionsFragment screen, NotificationDetails subscription) {
        this.screen = screen;
        this.subscription = subscription;
    }

    @Override
    public final void run() {
        PushSubscriptionsFragment screen = this.screen;
        NotificationDetails subscription = this.subscription;
        PushScreen intervalScreen = new PushScreen(subscription, false, new RefreshCallback(screen));
        screen.host.getNavigator().navigate(intervalScreen, Push.INSTANCE, 7);
    }
}
