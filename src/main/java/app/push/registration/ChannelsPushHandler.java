/*
 * Registers the device with the channels API: the device id is a locally generated UUID, and the
 * FCM registration id is sent as the PUSH_ANDROID channel. sendRegistration wraps
 * changeRegistrationId, which checks push configuration and consent and posts the channel data. On
 * an OK result it moves stored subscriptions from old ids to the new ids the server lists as
 * migrations. Callers of sendRegistration see only the boolean result.
 */
package app.push.registration;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.notification.registration.PushRegistrationHandler;

import app.base.ErrorException;
import app.model2.NotificationDetails;
import app.net.ContextHolder;
import app.net.hci.PushUtils;
import app.push.store.PushSubscriptions;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Push handler using the channels API.
 */
public class ChannelsPushHandler extends PushRegistrationHandler {
    @Override
    public String fetchToken(Context context) {
        // The stored user id is reused. Only when it is missing or empty is a random UUID
        // generated and stored, so later calls return the same id.
        String deviceId = PushUtils.getDmUserId(context);

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            PushUtils.setDmUserId(context, deviceId);
        }

        return deviceId;
    }

    /**
     * Send a new registration id to the CMI server using a channels/save request
     * (see {@link #changeRegistrationId}).
     */
    @Override
    public boolean sendRegistration(Context context, String deviceId, String registrationId,
                                    boolean allowSilent) {
        try {
            return changeRegistrationId(context, deviceId, registrationId, allowSilent);
        } catch (Exception e) {
            // Registration errors are only reported by the return value
            return false;
        }
    }

    /**
     * Send a new registration id to the CMI API.
     * <p/>
     * Returns false if the request or the response was faulty. Stored subscriptions
     * are moved to the ids that the server returns as migrations.
     */
    public final boolean changeRegistrationId(Context context, String userId, String registrationId,
                                              boolean allowSilent) throws Exception {
        Hashtable<String, String> migrations = new Hashtable<String, String>();
        ContextHolder cancelSignal = new ContextHolder(context);

        // Checks run in this order, each throwing before any request: push not configured (-4),
        // HCI push active, user agreement still needed (-7), and registration postponed unless
        // allowSilent (-3).
        if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
            throw new ErrorException(-4,
                    context.getResources().getString(R.string.haf_error_push_not_set_up));
        }

        if (MainConfig.instance.isPushHciEnabled()) {
            throw new Exception("Only supported with CMI push");
        }

        if (FcmExecutors.needsUserAgreement(context)) {
            throw new ErrorException(-7, "changeRegistrationId called without user agreement.");
        }

        if (!FcmExecutors.shouldRegisterOnStart(context) && !allowSilent) {
            throw new ErrorException(-3, context.getString(R.string.haf_error_push_reg_postponed));
        }

        JSONObject jsonNotifications, registrations, jsonStatus, givenJson;
        String url;
        boolean success = false;

        try {
            // prepare channel data as json
            registrations = new JSONObject();
            registrations.put("registrationId", registrationId);
            registrations.put("packageName", context.getPackageName());

            jsonNotifications = new JSONObject();
            jsonNotifications.put("channels", new JSONObject().put("PUSH_ANDROID", registrations));

            // put it all together with the userId
            givenJson = new JSONObject();
            givenJson.put("userId", userId);
            givenJson.put("notifications", jsonNotifications);

            // Fire the request
            url = FcmExecutors.buildPushEndpoint("channels/save").buildUrl() + "?" + givenJson.toString();
            jsonStatus = FcmExecutors.postForJson(cancelSignal, url);

            // Parse & process
            switch (jsonStatus.getString("resultCode").toUpperCase()) {
                case "OK":
                    JSONArray migrationsData = jsonStatus.optJSONArray("migrations");
                    if (migrationsData != null) {
                        for (int i = 0; i < migrationsData.length(); i++) {
                            JSONObject entry = migrationsData.getJSONObject(i);
                            migrations.put(entry.getString("oldId"), entry.getString("newId"));
                        }
                    }
                    // success is set only after all migration entries were read. A malformed entry
                    // throws into the empty catch below, and the method returns false with nothing
                    // moved.
                    success = true;
                    break;
                default:
                    success = false;
                    break;
            }

        } catch (Exception e) {
        }

        // Move the stored subscriptions to their migrated ids
        if (success) {
            // Locks the PushSubscriptions class object, so these moves do not interleave with
            // other code that locks it the same way.
            synchronized (PushSubscriptions.class) {
                Hashtable<String, NotificationDetails> intermediate = new Hashtable<String, NotificationDetails>();
                String oid, nid;
                NotificationDetails notification;

                // The first pass loads and deletes every old record before any save, so chained
                // ids work. With A→B and B→C, both A's and B's original records are read first.
                // The second pass then writes A's record to B and B's to C, whatever order the
                // Hashtable enumerates.
                for (Enumeration<String> e = migrations.keys(); e.hasMoreElements(); ) {
                    oid = e.nextElement();

                    notification = PushSubscriptions.loadSubscription(context, oid);
                    nid = migrations.get(oid);
                    // Copy the current record into intermediate, map as newId->record
                    intermediate.put(nid, notification);
                    PushSubscriptions.deleteSubscription(context, oid);
                }

                for (Enumeration<String> e = migrations.elements(); e.hasMoreElements(); ) {
                    nid = e.nextElement();
                    notification = intermediate.get(nid);
                    PushSubscriptions.saveSubscription(context, nid, notification);
                }
            }
        }

        // true only when the server answered OK and the migrations were written.
        return success;
    }
}
