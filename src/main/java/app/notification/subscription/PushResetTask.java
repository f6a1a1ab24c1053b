/*
 * Resets all push state as a Runnable. It first calls onFailure. Then, if a user id exists and the
 * device is registered on the server, it deletes the server subscriptions. It always clears the
 * "push" and "rss_push" preference stores, nulls every RSS channel's pushId and clears the stored
 * user id. onSuccess follows only when no NetworkException or ErrorException occurs; otherwise
 * onMessage receives the error text. A UI update broadcast ends both outcomes.
 */
package app.notification.subscription;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.notification.registration.PushRegistrationHandler;

import app.base.ErrorException;
import app.base.NetworkException;
import app.net.hci.PushUtils;
import app.ui.util.AppUiKt;

import app.rss.v2.db.RssDatabaseHelper;
import app.storage.PreferenceStorage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class PushResetTask implements Runnable {

    public final PushStatusListener callback;
    public final PushSync target;

    public PushResetTask(PushSync target, PushStatusListener callback) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void run() {
        // onFailure is called before any work, so on success a listener receives both onFailure
        // and onSuccess.
        callback.onFailure();

        try {
            PushRegistrationHandler registrationHandler = PushRegistrationHandler.getInstance();
            // When this check fails, the server step is skipped but the local data below is still
            // cleared.
            if (!TextUtils.isEmpty(PushUtils.getDmUserId(target.context)) && registrationHandler.isRegisteredOnServer(target.context)) {
                FcmExecutors.deleteSubscriptions(target.context, target.cancelSignal);
                FcmExecutors.deleteUserSubscriptions(target.context, target.cancelSignal);
            }

            ((PreferenceStorage) AppUiKt.getStorage("push")).clear();
            SQLiteOpenHelper dbHelper = RssDatabaseHelper.getInstance(target.context);
            ((PreferenceStorage) AppUiKt.getStorage("rss_push")).clear();
            ContentValues values = new ContentValues();
            values.putNull("pushId");
            // The null where clause updates every row of rsschannels.
            dbHelper.getWritableDatabase().update("rsschannels", values, null, null);
            PushUtils.setDmUserId(target.context, null);

            callback.onSuccess();
        } catch (NetworkException | ErrorException e) {
            callback.onMessage(AppUiKt.getErrorText(target.context, e));
        }

        LocalBroadcastManager.getInstance(target.context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }
}
