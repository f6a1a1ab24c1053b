/*
 * Runs a navigation as a foreground service that is driven only through started intents.
 * onStartCommand does one of three things with the shared navigation in
 * NavigationManagerProvider.current: it stops it, resumes it, or, when there is none, starts a
 * NavigationSession on the current history entry. It then posts an ongoing notification whose
 * buttons send intents back to this same service.
 */
package de.talnolor.navigation;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import de.talnolor.android.R;

import app.base.navigation.session.NavigationSession;
import app.core.navigation.session.NavigationInfo;
import app.model2.Connection;
import app.model2.history.HistoryManager;

/**
 * Foreground service of the navigate mode: it runs the navigation of the current history entry
 * (the connection the user is on) while the app is in the background, shown as an ongoing
 * notification of where the trip goes; the notification's actions stop the navigation or resume a
 * paused one.
 */
public class NavigationService extends Service {

    public static final int notificationId = 0x4e41;
    public static final String ACTION_STOP = "de.talnolor.navigation.ACTION_STOP";
    public static final String ACTION_RESUME = "de.talnolor.navigation.ACTION_RESUME";
    public static final String CHANNEL_ID = "de.talnolor.android.navigation";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, which is treated as a plain start with no
        // action.
        String action = intent != null ? intent.getAction() : null;
        NavigationInfo navigation = NavigationManagerProvider.current;
        if (ACTION_STOP.equals(action)) {
            stop();
            return START_NOT_STICKY;
        }
        // When a navigation is running and the intent is neither stop nor resume, both branches
        // are skipped and only the notification is posted again.
        if (ACTION_RESUME.equals(action) && navigation != null) {
            navigation.resume();
        } else if (navigation == null) {
            Connection connection = HistoryManager.getInstance().getCurrentEntry().getValue();
            if (connection == null) {
                // There is no connection to navigate, so the service ends and asks not to be
                // restarted.
                stopSelf();
                return START_NOT_STICKY;
            }
            NavigationSession session = NavigationSession.get(this);
            session.start(connection);
            navigation = session;
        }
        // The notification is rebuilt on each start, so the resume action follows the paused flag
        // at that moment.
        startForeground(notificationId, createNotification(navigation));
        // START_STICKY lets the system restart the service with a null intent, and that restart
        // reads the history entry again.
        return START_STICKY;
    }

    /** Ends the navigation: no current connection is left to restart. */
    public void stop() {
        NavigationInfo navigation = NavigationManagerProvider.current;
        if (navigation != null) {
            navigation.stop(true);
            NavigationManagerProvider.current = null;
        }
        // Clearing the entry makes a later sticky restart find no connection and stop itself at
        // once.
        HistoryManager.getInstance().setCurrentEntry(null);
        NavigationSession.get(this).changed();
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    public NotificationCompat.Builder createNotificationBuilder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // On Android 8 and above a notification needs a channel. Creating one again under an
            // existing id keeps the existing channel, so doing this on every build does no harm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.haf_navigation_channel), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.haf_push_info_icon)
                .setOngoing(true);
    }

    public android.app.Notification createNotification(NavigationInfo navigation) {
        NotificationCompat.Builder builder = createNotificationBuilder()
                .setContentTitle(getString(de.talnolor.common.R.string.haf_details_navigate))
                .setContentText(getString(de.talnolor.common.R.string.haf_navigation_banner_notification_drive,
                        navigation.connection.getArrival().getLocation().getName()))
                .addAction(0, getString(R.string.haf_navigation_action_stop), serviceIntent(ACTION_STOP));
        // Only a paused navigation gets the resume button; the stop button is always added.
        if (navigation.paused) {
            builder.addAction(0, getString(R.string.haf_navigation_action_resume), serviceIntent(ACTION_RESUME));
        }
        return builder.build();
    }

    private PendingIntent serviceIntent(String action) {
        // Each action's hash code serves as its own request code, so the two PendingIntents stay
        // separate. FLAG_IMMUTABLE is required on Android 12 and above.
        return PendingIntent.getService(this, action.hashCode(), new Intent(this, NavigationService.class).setAction(action),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding.
        return null;
    }
}
