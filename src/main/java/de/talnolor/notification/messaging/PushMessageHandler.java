/*
 * Turns an incoming push data map into a system notification and then brings local push state up
 * to date. onMessage picks a message type from the config, builds the notification with tap and
 * optional action intents, and posts it under the message's createdAt id. It then either runs a
 * channel sync whose MessageCallback reports back, or reports success to the listener at once.
 * After a successful sync, handleUpdate flags RSS channels and broadcasts a data or UI refresh
 * inside the app.
 */
package de.talnolor.notification.messaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import app.rss.v2.db.RssDatabaseHelper;
import app.net.ContextHolder;
import app.net.hci.PushUtils;
import app.notification.content.AbstractPushMessage;
import app.notification.content.DataPushMessage;
import app.notification.content.SimplePushMessage;
import app.push.store.PushSubscriptions;
import app.notification.subscription.PushStatusListener;
import app.notification.subscription.PushSyncTask;
import app.notification.subscription.SyncTaskRunnable;
import app.trm.TrmManager;

import java.util.Map;

public final class PushMessageHandler {

    public final Context context;
    public final PushMessageProcessingListener listener;

    public PushMessageHandler(Context context, PushMessageProcessingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onMessage(Map<String, String> data) {
        String msg = "Message received: " + data;
        // The message is forwarded here before the push-enabled check, so it is recorded even when
        // the listener then gets onError.
        TrmManager.service.onFirebaseMessageReceived(context, data);
        if (!MainConfig.INSTANCE.isPushEnabled()) {
            listener.onError();
            return;
        }

        final AbstractPushMessage message;
        // With HCI push the map is read as a SimplePushMessage, otherwise as a DataPushMessage;
        // title, text, sid, type and keys all come from that object.
        if (MainConfig.INSTANCE.isPushHciEnabled()) {
            message = new SimplePushMessage(context, data);
        } else {
            message = new DataPushMessage(context, data);
        }

        String title = message.getTitle();
        if (title == null) {
            title = context.getString(R.string.haf_app_name);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "de.talnolor.android.basis.notification.standardchannel");

        // Lights only when the FORCE_CLOUD_LOGIN option is set and the value under messageKey is
        // exactly "1"; any other case, including a missing value, also gets sound and vibration.
        mBuilder.setDefaults(MainConfig.INSTANCE.getBooleanOption("FORCE_CLOUD_LOGIN", false) && "1".equals(message.data.get(message.messageKey)) ? NotificationCompat.DEFAULT_LIGHTS : NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);

        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message.getText());
        mBuilder.setSmallIcon(R.drawable.haf_push_info_icon);
        mBuilder.setCategory(NotificationCompat.CATEGORY_ALARM);
        mBuilder.setAutoCancel(true);

        // BigText Notification
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(message.getText());
        mBuilder.setStyle(bigText);

        Intent notificationIntent = new Intent();
        notificationIntent.putExtra("sid", message.getSid());
        // createdAt is also the notification id, so PushNotificationService can cancel this
        // notification when the pause action fires.
        notificationIntent.putExtra("notification_id", message.createdAt);
        notificationIntent.setClassName(context, "de.talnolor.main.TalnolorApp").setAction(message.getAction());

        // createdAt is also the request code, so each message keeps its own PendingIntent; with
        // FLAG_UPDATE_CURRENT a second message with the same createdAt overwrites the extras and
        // replaces the notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, message.createdAt, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);

        if (message.hasNumericSid()) {
            // The show action reuses the tap intent, so both open the app with the same sid and
            // id.
            mBuilder.addAction(0, context.getString(R.string.haf_push_notification_show), contentIntent);

            // Only messages with pushType 3 get the pause-for-today action, which goes to
            // PushNotificationService instead of the app.
            if (message.pushType == 3) {
                String label = context.getString(R.string.haf_push_notification_pause_today);

                Intent snooze = new Intent();
                snooze.putExtra("sid", message.getSid());
                snooze.putExtra("notification_id", message.createdAt);
                snooze.setClassName(context, "de.talnolor.notification.service.PushNotificationService");
                snooze.setAction("de.talnolor.notification.NotificationAction.PAUSE_NOTIFICATION_TODAY");

                PendingIntent pendingSnooze = PendingIntent.getService(context, message.createdAt, snooze, PendingIntent.FLAG_UPDATE_CURRENT);

                mBuilder.addAction(0, label, pendingSnooze);
            }
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(message.createdAt, mBuilder.build());

        String sid = message.data.get(message.sidKey);
        // The pattern needs at least two comma-separated numbers, each with an optional plus, so
        // "12,+34" runs a full sync while "12" falls through to the single-sid branch; channel
        // management forces the full sync either way.
        if ((sid != null && sid.matches("\\+?\\d+(,\\+?\\d+)+")) || MainConfig.INSTANCE.isPushChannelManagementEnabled()) {
            PushSyncTask syncTask = PushUtils.createChannelLoader(context, new ContextHolder(context));
            syncTask.runSyncAsync(new MessageCallback(message), true);
        } else if (message.hasNumericSid()) {
            String sidMessage = message.getSid();
            // A numeric sid check can pass while getSid still returns null; then nothing is synced
            // and success is reported at once.
            if (sidMessage == null) {
                listener.onSuccess();
            } else {
                PushSyncTask syncTask = PushUtils.createChannelLoader(context, new ContextHolder(context));
                SyncTaskRunnable updater = new SyncTaskRunnable(syncTask, new MessageCallback(message), sidMessage);
                // The single-channel sync runs on a plain new thread, so the listener is called
                // from that thread, not from the caller's.
                Thread component = new Thread(updater);
                component.start();
            }
        } else {
            listener.onSuccess();
        }
    }

    /**
     * Passes sync results to the outer listener; onFailure does nothing, so a failed sync never
     * calls the listener.
     */
    public class MessageCallback implements PushStatusListener {

        public final AbstractPushMessage message;

        public MessageCallback(AbstractPushMessage message) {
            this.message = message;
        }

        @Override
        public void onMessage(CharSequence message) {
            // This path reports success without handleUpdate, so no channel is flagged and nothing
            // is broadcast.
            listener.onSuccess();
        }

        @Override
        public void onSuccess() {
            handleUpdate(message);
            listener.onSuccess();
        }

        @Override
        public void onFailure() {
        }

    }

    /**
     * Runs only after a successful sync and does nothing when the message has no sid.
     */
    private void handleUpdate(AbstractPushMessage message) {
        String key = message.getSid();
        if (key != null) {
            // pushType 1 marks every rsschannels row whose pushId equals the sid as unread; if
            // none match, no row changes.
            if (message.pushType == 1) {
                ContentValues values = new ContentValues();
                values.put("hasUnread", true);
                RssDatabaseHelper helper = RssDatabaseHelper.getInstance(context);
                SQLiteDatabase database = helper.getWritableDatabase();
                database.update("rsschannels", values, "pushId=?", new String[]{key});
            }

            // Silent subscriptions get a data refresh, all others a UI refresh; both go through
            // LocalBroadcastManager, so only receivers in this process see them.
            if (PushSubscriptions.isSilentAbo(context, message.getSid())) {
                Intent update = new Intent("de.talnolor.notification.NotificationAction.UPDATE_DATA").putExtra("sid", key);
                LocalBroadcastManager.getInstance(context).sendBroadcast(update);
            } else {
                Intent update = new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI").putExtra("sid", key);
                LocalBroadcastManager.getInstance(context).sendBroadcast(update);
            }
        }
    }

}
