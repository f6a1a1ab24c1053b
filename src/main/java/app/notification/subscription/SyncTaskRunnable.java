/*
 * Runs the owner's performSyncFor for one id on whatever thread executes it. It reports onFailure,
 * then onSuccess or onMessage, and then broadcasts UPDATE_UI whatever the outcome. A cancelled
 * owner signal ends it before any callback or broadcast.
 */
package app.notification.subscription;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.net.ContextHolder;

public class SyncTaskRunnable implements Runnable {
    public final PushSyncTask owner;
    public final PushStatusListener listener;
    public final String syncId;

    public SyncTaskRunnable(PushSyncTask owner, PushStatusListener listener, String syncId) {
        this.owner = owner;
        this.listener = listener;
        this.syncId = syncId;
    }

    @Override
    public void run() {
        // Uses the owner's cancel signal, so cancelling the owner also stops these runs.
        if (((ContextHolder) owner.cancelSignal).isCancelled()) {
            return;
        }

        try {
            listener.onFailure();

            owner.performSyncFor(syncId);

            listener.onSuccess();
        } catch (Exception e) {
            listener.onMessage(e.getMessage());
        }

        LocalBroadcastManager.getInstance(owner.context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }
}
