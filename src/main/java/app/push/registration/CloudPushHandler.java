/*
 * Registers the device for cloud push. The user id comes from an HCI push user created on first
 * use, and the FCM registration id is written as the address of the stored push channel. After a
 * successful registration, a forced channel sync is started in the background; its success
 * triggers a UI refresh broadcast.
 */
package app.push.registration;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.notification.registration.PushRegistrationHandler;

import app.model2.PushChannel;
import app.model2.json.JsonChannel;
import app.net.ContextHolder;
import app.net.hci.PushUtils;
import app.notification.subscription.PushStatusListener;
import app.notification.subscription.PushSyncTask;

public class CloudPushHandler extends PushRegistrationHandler {
    @Override
    public String fetchToken(Context context) {
        // The user is created once over HCI, with this device's FCM token as its android channel.
        if (TextUtils.isEmpty(PushUtils.getDmUserId(context))) {
            try {
                // A null device id selects the user-creation branch of createOrUpdateUser. A
                // failure is only logged, and the stored id, possibly still empty, is returned.
                new HciPushHandler().createOrUpdateUser(context, null, getRegistrationId(context), false);
            } catch (Exception e) {
                Log.e("CloudPushHandler", "Could not create the HCI push user", e);
            }
        }
        return PushUtils.getDmUserId(context);
    }

    @Override
    public boolean sendRegistration(Context context, String id, String regId, boolean force) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        try {
            // A channel already stored for this id is updated with the new address; without one, a
            // new channel is created on the server.
            PushChannel channel = PushUtils.getChannelById(id);

            if (channel == null) {
                channel = FcmExecutors.createPushChannel(context, id, regId, force);
            } else {
                // store the new registration id as the channel address
                FcmExecutors.assignTo(((JsonChannel) channel).values, "address", regId);
                channel = FcmExecutors.updateChannel(context, id, channel, force);
            }

            PushUtils.storeChannel(id, channel);

            PushSyncTask loader = PushUtils.createChannelLoader(context, new ContextHolder(context));
            // force is true, so the sync ignores the throttle. It runs on its own thread, and its
            // outcome does not affect the returned value.
            loader.runSyncAsync(new CloudSyncCallback(context), true);

            return true;
        } catch (Exception e) {
            // Registration errors are only reported by the return value
            e.getMessage();
            return false;
        }
    }

    public class CloudSyncCallback implements PushStatusListener {
        public final Context context;

        public CloudSyncCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess() {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }

        /**
         * runSyncAsync calls this before syncing starts, so nothing is done here.
         */
        @Override
        public void onFailure() {
        }

        @Override
        public void onMessage(CharSequence message) {
            String logMessage = "Cloud push synchronization error: " + message;
        }
    }

}
