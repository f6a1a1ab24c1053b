/*
 * Keeps the device's push registration id in the com.google.android.c2dm preferences and reports
 * it to the push server through one of three handler subclasses. getInstance picks the subclass
 * once from the config. setRegistrationId stores a new id, clears the registered-on-server flag
 * and, when push is enabled, calls updateServerRegistration, which asks the subclass to send the
 * registration and records the result.
 */
package de.talnolor.notification.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import de.talnolor.app.MainConfig;

import app.net.hci.PushUtils;
import app.push.registration.ChannelsPushHandler;
import app.push.registration.CloudPushHandler;
import app.push.registration.HciPushHandler;
import app.trm.TrmManager;

public abstract class PushRegistrationHandler {

    public static PushRegistrationHandler instance;

    public PushRegistrationHandler() {
        super();
    }

    /**
     * The subclass is picked on the first call and then kept, so later config changes don't swap
     * it: HCI with channel management gives CloudPushHandler, HCI alone HciPushHandler, and
     * anything else ChannelsPushHandler.
     */
    public static PushRegistrationHandler getInstance() {
        if (instance == null) {
            instance = MainConfig.INSTANCE.isPushHciEnabled() ?
                    (MainConfig.INSTANCE.isPushChannelManagementEnabled() ?
                            new CloudPushHandler() :
                            new HciPushHandler()) :
                    new ChannelsPushHandler();
        }
        return instance;
    }

    public abstract String fetchToken(final Context context);

    public abstract boolean sendRegistration(Context context, String appId, String token, boolean isLoggedIn);

    public final String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
        // Returns "" when no id has been stored yet.
        return prefs.getString("dm_registration", "");
    }

    /** The stored registration ID, as the push server knows this device. */
    public final String getRegistrationToken(Context context) {
        return getRegistrationId(context);
    }

    /**
     * Unlike getRegistrationId, a missing or empty id throws here, so callers can't register with
     * an empty id.
     */
    public final String getRegistrationIdOrThrow(Context context) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
        String registrationId = prefs.getString("dm_registration", "");
        if (TextUtils.isEmpty(registrationId)) {
            throw new Exception("No Registration ID set");
        }

        return registrationId;
    }

    /**
     * The device's user id on the push server, as stored in the prefs file com.google.android.c2dm.
     */
    public final String getDmUserId(Context context) {
        return PushUtils.getDmUserId(context);
    }

    public final boolean isRegisteredOnServer(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
        return prefs.getBoolean("registered_on_server", false);
    }

    /**
     * Synchronized on the handler, so two calls can't interleave their send and flag writes; any
     * exception, such as a missing id, ends the method and leaves the flag as it was.
     */
    public final synchronized void updateServerRegistration(Context context, boolean loggedIn) {
        try {
            String regId = getRegistrationIdOrThrow(context);

            if(sendRegistration(context, fetchToken(context), regId, loggedIn)) {
                PushUtils.setRegisteredOnServer(context, true);
            } else {
                PushUtils.setRegisteredOnServer(context, false);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    public final void setRegistrationId(Context context, String registrationId) {
        // The flag is cleared first, so the new id counts as unregistered until the server accepts
        // it.
        PushUtils.setRegisteredOnServer(context, false);

        SharedPreferences.Editor editor = context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit();
        editor.putString("dm_registration", registrationId);
        // apply writes the in-memory preferences at once, so the updateServerRegistration call
        // below already reads the new id even though the write to disk finishes later.
        editor.apply();

        if (MainConfig.INSTANCE.isPushEnabled()) {
            updateServerRegistration(context, false);
        }

        // Reached whether or not push is enabled.
        TrmManager.service.onNewFirebaseToken(context, registrationId);
    }

}
