/*
 * Handles the confirm button of a dialog that removes a push subscription from a news-alarm
 * channel. It does nothing when the channel's push id is empty. Otherwise it tracks the action,
 * deletes the subscription remotely, clears the push id, saves the channel and broadcasts a
 * UI-update intent. Every step runs inside one try block that catches all exceptions. If a step
 * throws, the steps after it are skipped and nothing is reported.
 */
package app.push.ui;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.ui.util.AppUiKt;
import app.rss.v2.NotificationData;
import app.rss.v2.RssStore;
import app.net.ContextHolder;
import app.net.hci.PushUtils;
import de.talnolor.messaging.FcmExecutors;

import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.tracking.Webbug;

import java.util.Objects;

public final class ConfirmPushClickListener implements DialogInterface.OnClickListener {
    public final PushSubscriptionsFragment screen;
    public final NotificationData subscription;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        PushSubscriptionsFragment connectionScreen = this.screen;
        NotificationData notificationData = this.subscription;
        Objects.requireNonNull(connectionScreen);
        // An empty push id means the channel has no subscription, so the click is ignored.
        if (notificationData.getPushId().length() > 0) {
            Context requireContext = connectionScreen.getContext();
            ContextHolder holder = new ContextHolder(requireContext);
            try {
                Webbug.trackEvent(AppUiKt.subscriptionActionName(4), new Webbug.KeyValue("type", "newsalarm"));
                Context requireContext2 = connectionScreen.getContext();
                PushRegistrationHandler pushRegistrationHandler = PushRegistrationHandler.getInstance();
                Context requireContext3 = connectionScreen.getContext();
                Objects.requireNonNull(pushRegistrationHandler);
                // The remote delete uses the stored DM user id together with the channel's push
                // id.
                FcmExecutors.deletePushSubscription(requireContext2, holder, PushUtils.getDmUserId(requireContext3), notificationData.getPushId());
                // The push id is cleared before saving, so the stored channel no longer records
                // the subscription.
                notificationData.pushId = "";
                new RssStore(connectionScreen.getContext()).saveChannel(notificationData);
                // Listeners for this action can refresh their views after the change.
                LocalBroadcastManager.getInstance(connectionScreen.requireContext()).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
            } catch (Exception unused) {
            }
        }
    }

    public ConfirmPushClickListener(PushSubscriptionsFragment connectionScreen, NotificationData notificationData) {
        this.screen = connectionScreen;
        this.subscription = notificationData;
    }
}
