/*
 * Suspends push delivery of one subscription for today or resumes it. run tells the server the new
 * suspend status, then applySnooze writes the matching snooze end into the locally stored
 * subscription. Callers set pushId, snoozeToday, urgent and listener before running it. The
 * listener gets onFailure first, then onSuccess or onMessage.
 */
package app.notification.subscription;

import android.content.Context;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.android.R;
import de.talnolor.notification.registration.PushRegistrationHandler;

import app.base.AppConfig;
import app.base.ErrorException;
import app.base.NetworkException;
import app.model2.JourneyTime;
import app.model2.NotificationDetails;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.push.store.PushSubscriptions;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SnoozeTask implements Runnable {

    public Context context;
    public String pushId = "";
    public boolean snoozeToday = false;
    public boolean urgent = false;
    public final NetworkClient cancelSignal;
    public PushStatusListener listener;

    public SnoozeTask(Context context, NetworkClient cancelSignal) {
        this.context = context;
        this.cancelSignal = cancelSignal;
    }

    /**
     * With snoozeToday false, time stays null, so the stored snooze end is cleared. A missing
     * local subscription ends the method quietly and still counts as success in run.
     */
    public final void applySnooze() throws Exception {
        NotificationDetails subscription = PushSubscriptions.loadSubscription(context, pushId);

        if (subscription == null) {
            return;
        }

        // Suspend push today or resume again
        JourneyTime time = null;
        if (snoozeToday) {
            // Newer versions with HCI take the snooze end the server computed for this one id. An
            // empty reply, or one without a snooze end, fails with error -6.
            if (AppUtils.getVersion() >= 1.21 && AppConfig.instance2.isHciEnabled()) {
                List<String> list = new ArrayList<>();
                list.add(pushId);
                List<NotificationDetails> al = FcmExecutors.subscribeSubscriptionIds(context, PushRegistrationHandler.getInstance().getDmUserId(context), list).items;
                if (al.size() > 0 && al.get(0) != null && al.get(0).getSnoozeUntil() != null) {
                    time = al.get(0).getSnoozeUntil();
                } else {
                    throw new ErrorException(-6, context.getString(R.string.haf_error_push_snooze_today_failed));
                }
            } else {
                // Otherwise the end is derived locally as the subscription's time-from minutes
                // plus 720, e.g. 480 becomes 1200.
                time = new JourneyTime(subscription.getTimeFrom(new JourneyTime()).getMinutes() + 720);
            }
        }

        subscription.setSnoozeUntil(time);

        PushSubscriptions.saveSubscription(context, pushId, subscription);
    }

    @Override
    public void run() {
        if (((ContextHolder) cancelSignal).isCancelled()) {
            return;
        }

        listener.onFailure();

        try {
            FcmExecutors.updateSuspendStatus(context, cancelSignal, PushRegistrationHandler.getInstance().getDmUserId(context), pushId, snoozeToday, urgent);
            // Local data changes only after the server call returned without throwing.
            applySnooze();
        } catch (NetworkException e) {
            listener.onMessage(e.message);
            return;
        } catch (ErrorException e) {
            listener.onMessage(e.message);
            return;
        } catch (Exception e) {
            // Any other failure, including runtime errors, maps to the generic push error text.
            listener.onMessage(context.getString(de.talnolor.common.R.string.haf_error_push_unknown));
            return;
        }

        listener.onSuccess();
    }
}
