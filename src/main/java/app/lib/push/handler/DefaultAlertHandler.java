/*
 * Turns an alarm broadcast into a notification: handle reads the id, title, text and long text
 * from the extras and posts on the standard channel under that id. A tap opens TalnolorApp with a
 * copy of the whole alarm intent, extras included. Subclasses add buttons through addActions,
 * which runs before build; by default it adds none.
 */
package app.lib.push.handler;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import de.talnolor.common.R;

/**
 * Shows a connection alarm as a notification built from the alarm intent's extras; a tap opens
 * TalnolorApp with the same extras (connection checksum and reconstruction key).
 */
public class DefaultAlertHandler {

    public static final String EXTRA_ID = "de.talnolor.android.notification.extra.ID";

    public void handle(Context context, Intent intent) {
        // A missing id defaults to 0; the id serves as both notification id and request code, so a
        // second alert with the same id replaces the first notification.
        int id = intent.getIntExtra(EXTRA_ID, 0);
        String text = intent.getStringExtra("de.talnolor.android.notification.extra.TEXT");
        String longText = intent.getStringExtra("de.talnolor.android.notification.extra.TEXT_LONG");
        Intent open = new Intent(intent).setClassName(context, "de.talnolor.main.TalnolorApp")
                .setAction("de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "de.talnolor.android.basis.notification.standardchannel")
                .setSmallIcon(R.drawable.haf_push_info_icon)
                .setContentTitle(intent.getStringExtra("de.talnolor.android.notification.extra.TITLE"))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(longText != null ? longText : text))
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        addActions(context, intent, builder, id);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }

    protected void addActions(Context context, Intent intent, NotificationCompat.Builder builder, int id) {
    }
}
