/*
 * Snoozes a stop alert: it dismisses the shown notification and schedules the same intent, with
 * its action and extras, to be delivered to ConnectionAlertNotificationReceiver four minutes
 * later, then shows a short toast.
 */
package de.talnolor.notification.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import de.talnolor.common.R;

import app.model2.JourneyTime;

public class StopAlertSnoozeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(intent.getExtras().getInt("de.talnolor.android.notification.extra.ID"));

        Intent snoozeIntent = new Intent(context, ConnectionAlertNotificationReceiver.class);
        // Copying the action and extras lets the receiver rebuild the same alert type and data
        // when the alarm fires.
        snoozeIntent.setAction(intent.getAction()).putExtras(intent);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 plus the same action and target make this PendingIntent equal to any
        // earlier snooze for that action, so set replaces that alarm instead of adding a second
        // one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        int snoozeMinutes = 4;

        // 4 minutes is 1000 * 60 * 4 = 240000 ms added to JourneyTime's local millis; RTC_WAKEUP
        // treats the sum as wall-clock time and wakes the device.
        long alarmTime = new JourneyTime().getLocalMillis() + (1000L * 60 * snoozeMinutes);
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, alarmIntent);

        Toast.makeText(context, context.getString(R.string.haf_notification_snooze_for, snoozeMinutes), Toast.LENGTH_SHORT).show();
    }

}
