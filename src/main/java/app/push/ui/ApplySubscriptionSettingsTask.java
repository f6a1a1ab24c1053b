/*
 * Collects the edits from a PushSubscribeScreen into its subscription, starts a sync of that
 * subscription and stores the chosen weekdays in the "pushsettings" preferences. The previous
 * network client in the screen's channelCache is released and replaced with a new ContextHolder
 * for the screen's context, and the sync task is built around that new client. Inline weekday and
 * monitor-flag checkboxes are read back only when the matching options say those settings are not
 * edited on a separate screen. Sync results come back through SubscriptionCallbacks.
 */
package app.push.ui;

import android.content.Context;
import android.widget.CheckBox;

import app.base.AppConfig;
import app.model2.NotificationDetails;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.notification.subscription.SubscriptionSyncTask;
import app.storage.KeyValueStore;
import app.storage.PreferenceStorage;
import app.util.MessageBuilder;
import app.ui.util.AppUiKt;

public final class ApplySubscriptionSettingsTask implements Runnable {

    public final PushSubscribeScreen screen;

    public ApplySubscriptionSettingsTask(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        PushSubscribeScreen screen = this.screen;
        NetworkClient client = screen.channelCache;
        // Release the old client before the field is overwritten, because after the overwrite
        // nothing here refers to it any more.
        if (client != null) {
            ((ContextHolder) client).release();
        }
        Context context = screen.getContext();
        screen.channelCache = new ContextHolder(context);
        SubscriptionSyncTask syncTask = new SubscriptionSyncTask(screen.getContext(), screen.channelCache);
        if (!AppConfig.instance2.getBooleanOption("PUSH_WEEKDAYS_ON_SUBSCREEN", true)) {
            screen.subscription.setWeekdays(AppUiKt.getCheckedStates(screen.weekdayCheckboxes));
        }
        if (!AppConfig.instance2.getBooleanOption("PUSH_MONITORFLAGS_ON_SUBSCREEN", true)) {
            AppUiKt.applyChannelSelection(screen.getContext(), screen.subscription, screen.monitorFlagCheckboxes);
        }
        CheckBox acousticSignalBox = screen.acousticSignalBox;
        if (acousticSignalBox != null) {
            screen.subscription.setSilent(!acousticSignalBox.isChecked());
        }
        syncTask.startSync(screen.subscription, new SubscriptionCallbacks(screen));
        // Event code 1 is sent for a new subscription and 2 for an edited one.
        AppUiKt.trackAlarmEvent(!screen.isNewSubscription ? 2 : 1, screen.subscription.getType());
        NotificationDetails subscription = screen.subscription;
        KeyValueStore store = AppUiKt.getStorage("pushsettings");
        boolean[] weekdays = subscription.getWeekdays();
        // one "1" or "0" character per weekday
        String encoded = "";
        // Needs at least seven entries in weekdays; for example
        // {true,true,true,true,true,false,false} yields "1111100".
        for (int day = 0; day < 7; day++) {
            encoded = MessageBuilder.newBuilder(encoded).append(weekdays[day] ? "1" : "0").toString();
        }
        MessageBuilder.putString(((PreferenceStorage) store).preferences, "weekdays", encoded);
    }
}
