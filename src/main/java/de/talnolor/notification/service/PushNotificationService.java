/*
 * Serves the pause-for-today action from push notifications: it always cancels the notification by
 * its id, and for the pause action it runs a SnoozeTask for the given sid on a new thread while
 * holding a partial wake lock.
 */
package de.talnolor.notification.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.net.ContextHolder;
import app.lib.push.handler.SnoozeListener;
import app.notification.subscription.SnoozeTask;

import java.util.concurrent.TimeUnit;

public class PushNotificationService extends IntentService {

    /**
     * 60 seconds, i.e. 60000 ms; the wake lock releases itself after this even if the snooze task
     * is still running.
     */
    public static final long WAKE_LOCK_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);

    public PowerManager.WakeLock wakeLock;

    public PushNotificationService() {
        super("PushNotificationService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A missing id gives -1, and failures while cancelling are ignored so the action below
        // still runs.
        int id = intent.getIntExtra("notification_id", -1);
        try {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(id);
        } catch (Exception e) {
            // ignore
        }

        String action = intent.getAction();
        if ("de.talnolor.notification.NotificationAction.PAUSE_NOTIFICATION_TODAY".equals(action)) {
            String key = intent.getStringExtra("sid");
            // The wake lock is created once per service instance and acquired again on each pause
            // request.
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PushNotificationService.class.getName());
            }
            wakeLock.acquire(WAKE_LOCK_TIMEOUT_MILLIS);
            SnoozeTask task = new SnoozeTask(this, new ContextHolder(this));
            SnoozeListener listener = new SnoozeListener(this);
            task.snoozeToday = true;
            task.urgent = true;
            task.listener = listener;
            task.pushId = key;
            // onHandleIntent returns right after starting the thread, so the snooze runs on its
            // own while the wake lock keeps the CPU awake.
            new Thread(task).start();
        }
    }
}
