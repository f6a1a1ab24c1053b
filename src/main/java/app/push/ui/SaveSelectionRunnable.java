/*
 * Saves the channels picked on the region channels screen. The names of items that are both
 * checked and active become the connection's selected channels. A SubscriptionSyncTask is then
 * started with a PushRequestCallback that receives a new progress dialog, and cancelling that
 * dialog cancels the request's client. An exception while starting posts an error toast on the UI
 * thread.
 */
package app.push.ui;

import android.app.ProgressDialog;
import android.content.Context;

import app.channel.setup.PushAlarmItem;
import app.net.ContextHolder;
import app.notification.subscription.SubscriptionSyncTask;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class SaveSelectionRunnable implements Runnable {
    public final PushRegionChannelsScreen.SaveChannelsClickListener listener;

    public SaveSelectionRunnable(PushRegionChannelsScreen.SaveChannelsClickListener saveChannelsClickListener) {
        this.listener = saveChannelsClickListener;
    }

    @Override
    public final void run() {
        PushRegionChannelsScreen.SaveChannelsClickListener saveChannelsClickListener = this.listener;
        List<PushAlarmItem> list = saveChannelsClickListener.screen.adapter.regionChannels;
        ArrayList<String> arrayList = new ArrayList<>();
        // collect the channels that are checked and active
        for (PushAlarmItem pushAlarmItem : list) {
            // Boolean.TRUE.equals treats a null enabled state as unchecked, so an item whose value
            // was never set is left out.
            if (Boolean.TRUE.equals(pushAlarmItem.enabledState.getValue()) && pushAlarmItem.active) {
                arrayList.add(pushAlarmItem.text);
            }
        }
        // The list is set before the sync starts, so the request carries it; when nothing is
        // checked, an empty list is stored.
        saveChannelsClickListener.screen.connection.setSelectedChannels(arrayList);
        try {
            Context context = saveChannelsClickListener.screen.requireContext();
            ContextHolder contextHolder = new ContextHolder(context);
            SubscriptionSyncTask subscriptionSyncTask = new SubscriptionSyncTask(saveChannelsClickListener.screen.requireContext(), contextHolder);
            // The dialog is passed to the callback rather than shown here.
            ProgressDialog progressDialog = new ProgressDialog(saveChannelsClickListener.screen.getContext());
            progressDialog.setOnCancelListener(new ProgressCancelListener(contextHolder));
            subscriptionSyncTask.startSync(saveChannelsClickListener.screen.connection, new PushRequestCallback(saveChannelsClickListener, progressDialog));
        } catch (Exception e) {
            AppUtils.runOnUiThread(new ShowErrorToastRunnable(saveChannelsClickListener));
        }
    }
}
