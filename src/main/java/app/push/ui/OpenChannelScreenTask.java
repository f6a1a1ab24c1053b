/*
 * Runnable that opens a connection overview for a subscription from a TextDetailsScreen. Whether
 * the overview allows editing comes from the global push-edit setting. The given listener is
 * attached through an ApplyConnectionRunnable that the overview runs on resume.
 */
package app.push.ui;

import app.connection.details.ApplyConnectionRunnable;
import app.connection.details.ConnectionOverviewScreen;
import app.model2.NotificationDetails;
import app.request.connection.ConnectionProduct;
import app.core.screen.BaseScreen;
import de.talnolor.app.MainConfig;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class OpenChannelScreenTask implements Runnable {
    public final TextDetailsScreen screen;
    public final NotificationDetails subscription;
    public final ConnectionProduct listener;

    public OpenChannelScreenTask(TextDetailsScreen screen, NotificationDetails subscription, ConnectionProduct listener) {
        this.screen = screen;
        this.subscription = subscription;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BaseScreen screen = this.screen;
        NotificationDetails subscription = this.subscription;
        ConnectionProduct listener = this.listener;
        boolean editEnabled = MainConfig.instance.isPushEditEnabled();
        ConnectionOverviewScreen overviewScreen = new ConnectionOverviewScreen(subscription, editEnabled);
        // This is registered before showScreen so that the runnable is already in place when the
        // overview first resumes.
        overviewScreen.runOnResume(new ApplyConnectionRunnable(overviewScreen, listener));
        screen.getScreenNavigation().showScreen(overviewScreen, 7);
    }
}
