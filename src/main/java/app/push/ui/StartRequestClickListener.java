/*
 * Click handler that saves a push subscription. It tracks the action with the subscription type
 * and makes a ContextHolder and a progress dialog. It then starts an async registration update for
 * the subscription id. The cancel listener receives the same holder that the channel loader gets.
 */
package app.push.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import app.ui.util.AppUiKt;
import app.net.ContextHolder;
import app.net.hci.PushUtils;

public final class StartRequestClickListener implements View.OnClickListener {
    public final PushSubscribeScreen fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PushSubscribeScreen pushSubscribeScreen = this.fragment;
        AppUiKt.trackAlarmEvent(4, pushSubscribeScreen.subscription.getType());
        Context context = pushSubscribeScreen.getContext();
        ContextHolder holder = new ContextHolder(context);
        ProgressDialog progressDialog = new ProgressDialog(pushSubscribeScreen.getContext());
        // The dialog's cancel listener shares the holder passed to the loader below.
        progressDialog.setOnCancelListener(new DialogCancelListener(holder));
        // ProgressStateListener receives this screen and the progress dialog, so it can report the
        // result and close the dialog.
        PushUtils.createChannelLoader(pushSubscribeScreen.getContext(), holder).updateRegistrationAsync(pushSubscribeScreen.subscription.getSubscriptionId(), new ProgressStateListener(pushSubscribeScreen, progressDialog));
    }

    public StartRequestClickListener(PushSubscribeScreen pushSubscribeScreen) {
        this.fragment = pushSubscribeScreen;
    }
}
