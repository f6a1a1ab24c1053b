/*
 * Runnable that opens a new PushRegionChannelsScreen for the given subscription through the
 * TextDetailsScreen's navigation. It attaches no resume action, and it builds the target screen
 * again on each run.
 */
package app.push.ui;

import app.model2.NotificationDetails;
import app.core.screen.BaseScreen;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class OpenSubscriptionScreenTask implements Runnable {
    public final TextDetailsScreen screen;
    public final NotificationDetails subscription;

    public OpenSubscriptionScreenTask(TextDetailsScreen screen, NotificationDetails subscription) {
        this.screen = screen;
        this.subscription = subscription;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BaseScreen screen = this.screen;
        NotificationDetails subscription = this.subscription;
        PushRegionChannelsScreen subscriptionScreen = new PushRegionChannelsScreen(subscription);
        screen.getScreenNavigation().showScreen(subscriptionScreen, 7);
    }
}
