/*
 * Opens the region channel selection for a subscription. It builds a PushRegionChannelsScreen
 * around the given details and pushes it on the host's back stack under the Push navigation
 * action.
 */
package app.push.ui;

import de.talnolor.app.menu.navigationactions.Push;
import app.core.screen.BaseScreen;
import app.model2.NotificationDetails;

import java.util.Objects;

public final class RegisterPushRunnable implements Runnable {
    public final PushSubscriptionsFragment screen;
    public final NotificationDetails details;

    public RegisterPushRunnable(PushSubscriptionsFragment connectionScreen, NotificationDetails notificationDetails) {
        this.screen = connectionScreen;
        this.details = notificationDetails;
    }

    @Override
    public final void run() {
        BaseScreen baseScreen = this.screen;
        NotificationDetails notificationDetails = this.details;
        // Throws on a null screen before any new screen is built.
        Objects.requireNonNull(baseScreen);
        PushRegionChannelsScreen pushRegionChannelsScreen = new PushRegionChannelsScreen(notificationDetails);
        // The 7 is passed through to push as given.
        baseScreen.screenHost.getBackStack().push(pushRegionChannelsScreen, Push.INSTANCE, 7);
    }
}
