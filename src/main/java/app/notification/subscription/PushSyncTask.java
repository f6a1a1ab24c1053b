/*
 * Base for push synchronization work: subclasses supply performSync, performSyncFor and syncAll,
 * and this class runs them on background threads and reports progress through a
 * PushStatusListener. runSyncAsync gates a full sync on the push configuration, the cancel signal
 * and a throttle. The throttle is a millisecond timestamp in the "pushSyncMap" preferences,
 * written by recordSyncTime and read by isSyncDue. Callback sequences start with onFailure, then
 * end with onSuccess, or with onMessage carrying the exception text. Finished work is announced to
 * the UI with a local UPDATE_UI broadcast.
 */
package app.notification.subscription;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.notification.registration.PushRegistrationHandler;

import app.base.RequestOptionsStore;
import app.model2.JourneyTime;
import app.model2.NotificationDetails;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.push.store.PushSubscriptions;

import app.storage.PreferenceStorage;
import app.ui.util.AppUiKt;

import app.util.MessageBuilder;

/**
 * Base class for tasks that sync push data with the push server.
 */
public abstract class PushSyncTask {
    public Context context;
    public NetworkClient cancelSignal;
    /**
     * Static, so every instance of every subclass shares it and full syncs started through
     * runSyncAsync run one after another. A queued run rechecks isSyncDue after the previous one
     * recorded its time.
     */
    public static final Object syncLock = new Object();

    public PushSyncTask(Context context, NetworkClient cancelSignal) {
        this.context = context;
        this.cancelSignal = cancelSignal;
    }

    /**
     * Compares now against the stored timestamp. The config option is in seconds, so the default
     * 60 becomes 60000 ms. Example: stored 1000000 and now 1070000 give 70000 > 60000, so true. A
     * missing or non-numeric value makes Long.valueOf throw NumberFormatException, which counts as
     * due.
     */
    public boolean isSyncDue() {
        String lastTs = ((PreferenceStorage) AppUiKt.getStorage("pushSyncMap")).sharedPreferences.getString("pushSyncLastTimestamp", null);
        int minTime = RequestOptionsStore.instance.configStore.getIntOption("PUSH_AUTO_SYNC_MIN_TIME", 60) * 1000;

        try {
            Long oldTime = Long.valueOf(lastTs);
            Long curTime = new JourneyTime().getMillis();

            return (curTime - oldTime) > minTime;
        } catch (NumberFormatException ignored) {
            return true;
        }
    }

    public void recordSyncTime() {
        String ts = String.valueOf(new JourneyTime().getMillis());
        MessageBuilder.putString(((PreferenceStorage) AppUiKt.getStorage("pushSyncMap")).sharedPreferences, "pushSyncLastTimestamp", ts);
    }

    // Unsubscribe the record with the given id on the server and delete it locally.
    public final void updateRegistrationAsync(final String id, final PushStatusListener listener) {
        // Runs off the caller's thread, and a cancelled signal ends it without any callback. If
        // loadSubscription yields null for id, subs.getType() throws, the exception text goes to
        // onMessage and nothing is deleted locally.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (((ContextHolder) cancelSignal).isCancelled()) {
                    return;
                }

                try {
                    listener.onFailure();

                    NotificationDetails subs = PushSubscriptions.loadSubscription(context, id);

                    FcmExecutors.unsubscribePush(context, cancelSignal, PushRegistrationHandler.getInstance().getDmUserId(context), id, subs.getType());

                    // The record is deleted locally only after the server call returned without
                    // throwing, so a failed unsubscribe keeps it.
                    PushSubscriptions.deleteSubscription(context, id);

                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));

                    listener.onSuccess();
                } catch (Exception e) {
                    listener.onMessage(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Start an async synchronization
     */
    public final void runSyncAsync(final PushStatusListener listener, final boolean force) {
        // Without push configured, the listener gets onSuccess at once on the calling thread and
        // no thread is started.
        if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
            listener.onSuccess();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (syncLock) {
                    // force skips the throttle. A skipped or cancelled run sends no callback and
                    // no broadcast.
                    if (!force && !isSyncDue()) {
                        return;
                    }

                    if (((ContextHolder) cancelSignal).isCancelled()) {
                        return;
                    }

                    try {
                        listener.onFailure();

                        performSync();
                        // The time is stored only after performSync succeeded, so a failed sync
                        // stays due on the next call.
                        recordSyncTime();

                        listener.onSuccess();
                    } catch (Exception e) {
                        listener.onMessage(e.getMessage());
                    }

                    // Sent after both success and failure, but not for skipped runs.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
                }
            }
        }).start();
    }

    public abstract void syncAll(final PushStatusListener listener);

    public void deleteSubscription(String id, PushStatusListener listener) {
        updateRegistrationAsync(id, listener);
    }

    public void subscribe(PushStatusListener listener) {
        syncAll(listener);
    }

    /**
     * Do the syncing synchronously.
     */
    public abstract void performSync() throws Exception;

    /**
     * Synchronize the item with the given id
     */
    public abstract void performSyncFor(final String id) throws Exception;
}
