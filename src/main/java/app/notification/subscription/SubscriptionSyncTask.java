/*
 * Pushes subscriptions to the server and stores each one under the id the server returns.
 * startSync fills the subscriptions and listener fields and runs this Runnable on a new thread.
 * run reports onFailure first, then onSuccess after all items, or onMessage with a text chosen by
 * exception type.
 */
package app.notification.subscription;

import android.content.Context;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.android.R;

import app.base.ErrorException;
import app.base.NetworkException;
import app.model2.NotificationDetails;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.push.store.PushSubscriptions;

import app.ui.util.AppUiKt;

import org.json.JSONException;

public class SubscriptionSyncTask implements Runnable {

    public Context context;
    public final NetworkClient cancelSignal;
    public PushStatusListener listener;
    public NotificationDetails[] subscriptions;

    public SubscriptionSyncTask(Context context, NetworkClient cancelSignal) {
        this.context = context;
        this.cancelSignal = cancelSignal;
    }

    public final void syncSubscription(NotificationDetails s) throws NetworkException, ErrorException, JSONException {
        if (s.getId() != null) {
            // Only records that already carry an id have their pending-sync flag cleared before
            // upload.
            s.setPendingSync(false);
        }
        String id = FcmExecutors.subscribe(context, cancelSignal, s);
        // Saved under the returned id, which becomes the record's local key.
        PushSubscriptions.saveSubscription(context, id, s);
    }

    public void startSync(NotificationDetails s, PushStatusListener l) {
        subscriptions = new NotificationDetails[]{s};
        listener = l;
        new Thread(this).start();
    }

    @Override
    public void run() {
        if (((ContextHolder) cancelSignal).isCancelled()) {
            return;
        }

        listener.onFailure();

        try {
            // Stops at the first failure; items synced before it stay saved.
            for (int i = 0; i < subscriptions.length; i++) {
                syncSubscription(subscriptions[i]);
            }
        } catch (ErrorException e) {
            listener.onMessage(e.message);
            return;
        } catch (NetworkException e) {
            // Network errors are turned into user text by getErrorText instead of using the raw
            // message.
            listener.onMessage(AppUiKt.getErrorText(context, e));
            return;
        } catch (JSONException e) {
            listener.onMessage(context.getString(R.string.haf_error_push_parse));
            return;
        } catch (Exception e) {
            listener.onMessage(context.getString(de.talnolor.common.R.string.haf_error_push_unknown));
            return;
        }

        listener.onSuccess();
    }

}
