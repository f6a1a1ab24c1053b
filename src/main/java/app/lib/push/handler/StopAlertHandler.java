/*
 * Adds a snooze button to the alert notification; its broadcast copies the alarm intent, extras
 * included, and redirects it to StopAlertSnoozeReceiver.
 */
package app.lib.push.handler;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import de.talnolor.common.R;
import de.talnolor.notification.service.StopAlertSnoozeReceiver;

/**
 * A stop alert: the notification also offers a snooze, which StopAlertSnoozeReceiver handles.
 */
public class StopAlertHandler extends DefaultAlertHandler {

    @Override
    protected void addActions(Context context, Intent intent, NotificationCompat.Builder builder, int id) {
        Intent snooze = new Intent(intent).setClass(context, StopAlertSnoozeReceiver.class);
        // The notification id is reused as the request code; broadcast and activity PendingIntents
        // are separate kinds, so this one does not replace the tap intent.
        builder.addAction(0, context.getString(R.string.haf_notification_snooze),
                PendingIntent.getBroadcast(context, id, snooze, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
