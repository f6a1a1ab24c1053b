/*
 * Handles the boot-completed broadcast and ignores every other action. With push sync enabled it
 * empties the alert store unless push is globally paused. With navigation enabled it removes the
 * alert for the current history connection and restarts NavigationService as a foreground service
 * if that connection has not departed yet.
 */
package de.talnolor.notification.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.navigation.NavigationService;

import app.base.AppConfig;
import app.model2.Connection;
import app.model2.history.HistoryManager;
import app.lib.data.history.HistoryState;
import app.storage.PreferenceStorage;
import app.lib.push.alerts.AlertStore;
import app.lib.push.model.ConnectionAlert;
import app.push.store.PushSubscriptions;
import app.ui.util.AppUiKt;

import java.util.ArrayList;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

            if (AppConfig.instance.isPushSyncEnabled()) {
                AlertStore store = AlertStore.get(context);
                ArrayList<ConnectionAlert> active = new ArrayList<>();
                ArrayList<ConnectionAlert> fakes = new ArrayList<>();
                ArrayList<ConnectionAlert> deferred = new ArrayList<>();
                ArrayList<ConnectionAlert> past = new ArrayList<>();
                // alerts are only handled while push is not globally paused
                boolean globalPause;
                // The GLOBAL_PAUSE flag is read while holding the PushSubscriptions class lock;
                // only the exact value "1" counts as paused, and a missing value means not paused.
                synchronized (PushSubscriptions.class) {
                    globalPause = "1".equals(((PreferenceStorage) AppUiKt.getStorage("push")).preferences.getString("GLOBAL_PAUSE", null));
                }
                if (!globalPause) {
                    // Each stored alert is removed one by one through the store.
                    for (ConnectionAlert connectionAlert : store.getAlerts()) {
                        store.remove(connectionAlert);
                    }
                }
            }

            if (AppConfig.instance.isNavigationEnabled()) {
                AlertStore store = AlertStore.get(context);
                HistoryState mHistoryService = HistoryManager.getInstance();
                // No current history entry gives a null connection, and that null is passed to
                // store.find.
                Connection connection = mHistoryService.getCurrentEntry() != null ? mHistoryService.getCurrentEntry().getValue() : null;
                ConnectionAlert alert = store.find(connection);
                if (alert != null) {
                    store.remove(alert);
                }

                Context ctx = context.getApplicationContext();

                int notificationId = NavigationService.notificationId;

                mHistoryService = HistoryManager.getInstance();
                connection = mHistoryService.getCurrentEntry() != null ? mHistoryService.getCurrentEntry().getValue() : null;
                // startForegroundService needs the service to call startForeground soon after it
                // starts, and it is skipped when there is no current connection or it has already
                // departed.
                if (connection != null && !FcmExecutors.hasDeparted(connection)) {
                    Intent serviceIntent = new Intent(ctx, NavigationService.class);
                    ContextCompat.startForegroundService(ctx, serviceIntent);
                }
            }
        }
    }

}
