/*
 * Firebase Cloud Messaging service that hands incoming push data and refreshed registration tokens
 * to the app's push handlers while holding a partial wake lock. Each kind of event lazily creates
 * its own wake lock and acquires it with a 60-second timeout. For messages, the lock is released
 * by WakeLockReleasingListener when PushMessageHandler reports success or error. For tokens, it is
 * released as soon as the registration call returns. The timeout frees either lock if that release
 * never happens.
 */
package de.talnolor.firebase.messaging;

import android.content.Context;
import android.os.PowerManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.talnolor.notification.messaging.PushMessageHandler;
import de.talnolor.notification.messaging.PushMessageProcessingListener;
import de.talnolor.notification.registration.PushRegistrationHandler;

import app.base.LocaleContextFactory;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MessagingService extends FirebaseMessagingService {

    /**
     * Lazily created on the first message and reused afterwards; WakeLockReleasingListener
     * releases it.
     */
    public PowerManager.WakeLock messageWakeLock;

    public PowerManager.WakeLock tokenWakeLock;

    /**
     * 60 seconds, which caps how long one event can keep the CPU awake if no release happens.
     */
    public static final long WAKE_LOCK_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(60);

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so strings resolved by the handlers follow the app's chosen
        // locale.
        super.attachBaseContext(LocaleContextFactory.applyLocale(newBase));
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (messageWakeLock == null) {
            messageWakeLock = createWakeLock();
        }
        messageWakeLock.acquire(WAKE_LOCK_TIMEOUT_MS);

        Map<String, String> data = message.getData();

        // The handler receives a listener whose success or error callback releases
        // messageWakeLock, so processing may finish after this method returns.
        PushMessageHandler messageHandler = new PushMessageHandler(getBaseContext(), new WakeLockReleasingListener());
        messageHandler.onMessage(data);

    }

    @Override
    public void onNewToken(String token) {
        if (tokenWakeLock == null) {
            tokenWakeLock = createWakeLock();
        }
        tokenWakeLock.acquire(WAKE_LOCK_TIMEOUT_MS);

        PushRegistrationHandler.getInstance().setRegistrationId(getBaseContext(), token);

        // Released right after setRegistrationId returns; if that call throws, the 60-second
        // timeout still frees the lock.
        tokenWakeLock.release();
    }

    public final PowerManager.WakeLock createWakeLock() {
        final Context appContext = getApplicationContext();
        final int flags = PowerManager.PARTIAL_WAKE_LOCK;
        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        // Partial lock keeps only the CPU running; it is tagged with this class name and obtained
        // from the application context so it does not tie the lock to the service instance.
        return pm.newWakeLock(flags, MessagingService.class.getName());
    }

    public class WakeLockReleasingListener implements PushMessageProcessingListener {

        @Override
        public void onSuccess() {
            releaseWakelock();
        }

        @Override
        public void onError() {
            releaseWakelock();
        }

        private void releaseWakelock() {
            // isHeld guards against releasing a lock that the timeout already freed or that an
            // earlier callback released, since releasing an unheld wake lock throws.
            if (messageWakeLock.isHeld()) {
                messageWakeLock.release();
            }
        }
    }
}
