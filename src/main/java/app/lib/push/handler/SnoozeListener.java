package app.lib.push.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.notification.subscription.PushStatusListener;

import de.talnolor.notification.service.PushNotificationService;

/**
 * Ends the "pause today" request of PushNotificationService: success refreshes the push lists, an
 * error message is shown as a toast; either way the service's wake lock is released.
 */
public class SnoozeListener implements PushStatusListener {

    public final PushNotificationService service;

    public SnoozeListener(PushNotificationService service) {
        this.service = service;
    }

    @Override
    public void onFailure() {
        // called when the request starts; the notification is already gone
    }

    @Override
    public void onSuccess() {
        LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        releaseWakeLock();
    }

    @Override
    public void onMessage(CharSequence message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(service.getApplicationContext(), message, Toast.LENGTH_LONG).show());
        releaseWakeLock();
    }

    private void releaseWakeLock() {
        if (service.wakeLock != null && service.wakeLock.isHeld()) {
            service.wakeLock.release();
        }
    }
}
