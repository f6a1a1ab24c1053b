/*
 * Runnable that opens PushSubscribeScreen to edit an existing notification. The flag is false,
 * where the boarding selection passes true. A ScreenRefreshCallback bound to the subscriptions
 * screen is passed in, so that screen can be refreshed when the subscribe screen calls back.
 */
package app.push.ui;

import app.model2.NotificationDetails;
import de.talnolor.app.menu.navigationactions.Push;

import java.util.Objects;

public final class OpenSubscriptionTask implements Runnable {
    public final PushSubscriptionsFragment screen;
    public final NotificationDetails journey;

    @Override // java.lang.Runnable
    public final void run() {
        PushSubscriptionsFragment connectionScreen = this.screen;
        NotificationDetails notificationDetails = this.journey;
        // A null screen fails here with NullPointerException before any screen is built.
        Objects.requireNonNull(connectionScreen);
        ScreenRefreshCallback screenRefreshCallback = new ScreenRefreshCallback(connectionScreen);
        PushSubscribeScreen subscribeScreen = new PushSubscribeScreen(notificationDetails, false, screenRefreshCallback);
        // Navigates through the host's screen stack with Push.INSTANCE, like the other open tasks
        // in this package.
        connectionScreen.host.getScreenStack().navigate(subscribeScreen, Push.INSTANCE, 7);
    }

    public OpenSubscriptionTask(PushSubscriptionsFragment connectionScreen, NotificationDetails notificationDetails) {
        this.screen = connectionScreen;
        this.journey = notificationDetails;
    }
}
