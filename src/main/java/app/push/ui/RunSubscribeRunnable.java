/*
 * Starts syncing the PushScreen's subscription. It cancels any previous client and stores a fresh
 * ContextHolder on the screen. When the PUSH_WEEKDAYS_ON_SUBSCREEN or
 * PUSH_MONITORFLAGS_ON_SUBSCREEN option is false (both default to true), it copies the weekday or
 * channel checkboxes into the subscription. It then starts the sync with a PushStateListener and
 * records a tracking event.
 */
package app.push.ui;

import app.base.AppConfig;
import app.base.ConfigStore;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.notification.subscription.SubscriptionSyncTask;
import app.ui.util.AppUiKt;

public final class RunSubscribeRunnable implements Runnable {
    public final PushScreen screen;

    public RunSubscribeRunnable(PushScreen pushScreen) {
        this.screen = pushScreen;
    }

    @Override
    public final void run() {
        PushScreen pushScreen = this.screen;
        NetworkClient networkClient = pushScreen.networkClient;
        if (networkClient != null) {
            ((ContextHolder) networkClient).cancel();
        }
        // The new client is stored before the sync starts, so PendingCancelListener can cancel
        // this request.
        pushScreen.networkClient = new ContextHolder(pushScreen.getContext());
        SubscriptionSyncTask subscriptionSyncTask = new SubscriptionSyncTask(pushScreen.getContext(), pushScreen.networkClient);
        ConfigStore config = AppConfig.store;
        if (!config.getBooleanOption("PUSH_WEEKDAYS_ON_SUBSCREEN", true)) {
            pushScreen.subscription.setWeekdays(AppUiKt.getCheckedStates(pushScreen.weekdayBoxes));
        }
        // Channel boxes are applied only when hasItems reports entries for the subscription's
        // type.
        if (AppUiKt.hasItems(pushScreen.getContext(), pushScreen.subscription.getType()) && !AppConfig.store.getBooleanOption("PUSH_MONITORFLAGS_ON_SUBSCREEN", true)) {
            AppUiKt.applyChannelSelection(pushScreen.getContext(), pushScreen.subscription, pushScreen.typeBoxes);
        }
        subscriptionSyncTask.startSync(pushScreen.subscription, new PushStateListener(pushScreen));
        // Tracking gets 1 for an existing subscription and 2 for a new one.
        AppUiKt.trackAlarmEvent(pushScreen.isExisting ? 1 : 2, pushScreen.subscription.getType());
    }
}
