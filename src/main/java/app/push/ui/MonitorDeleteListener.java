/*
 * Confirm action of a dialog that removes a push subscription. It records the event and asks the
 * channel loader to update the registration for the subscription's identifier in the background.
 * The result goes to a SubscriptionDialogListener of the presenter.
 */
package app.push.ui;

import android.content.DialogInterface;

import app.ui.util.AppUiKt;
import app.channel.setup.PushController;
import app.model2.NotificationDetails;
import app.net.ContextHolder;
import app.net.hci.PushUtils;

public final class MonitorDeleteListener implements DialogInterface.OnClickListener {
    public final PushSubscriptionsFragment screen;
    public final NotificationDetails monitor;
    public MonitorDeleteListener(PushSubscriptionsFragment connectionScreen, NotificationDetails notificationDetails) {
        this.screen = connectionScreen;
        this.monitor = notificationDetails;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PushSubscriptionsFragment connectionScreen = this.screen;
        NotificationDetails notificationDetails = this.monitor;
        // The event code 4 is tracked together with the subscription's type.
        AppUiKt.trackAlarmEvent(4, notificationDetails.getType());
        PushController pushController = connectionScreen.presenter;
        String identifier = notificationDetails.getIdentifier();
        // One ContextHolder is shared by the loader and the result listener, so both act on the
        // same holder.
        ContextHolder contextHolder = new ContextHolder(pushController.context);
        // The call is asynchronous, so onClick returns before the registration update completes.
        PushUtils.createChannelLoader(pushController.context, contextHolder).updateRegistrationAsync(identifier, pushController.new SubscriptionDialogListener(contextHolder));
    }
}
