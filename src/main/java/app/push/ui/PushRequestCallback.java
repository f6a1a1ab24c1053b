package app.push.ui;

import android.app.ProgressDialog;

import de.talnolor.app.screennavigation.ScreenNavigation;

import app.notification.subscription.PushStatusListener;
import app.core.screen.BaseScreen;
import app.util.AppUtils;

/**
 * Shows a progress message while the request runs, navigates back on success
 * and shows an error toast when an error message is received.
 *
 */
public class PushRequestCallback implements PushStatusListener {

    public final PushRegionChannelsScreen.SaveChannelsClickListener holder;
    public final ProgressDialog dialog;

    public PushRequestCallback(PushRegionChannelsScreen.SaveChannelsClickListener holder, ProgressDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        // Runs directly on the calling thread; only the failure and message paths post work to the
        // UI thread.
        dialog.dismiss();
        BaseScreen screen = holder.screen;
        screen.getNavigation().goBack();
    }

    @Override
    public void onFailure() {
        // The dialog is not dismissed here; it stays open and shows the connection alert instead.
        ProgressDialog thisDialog = dialog;
        AppUtils.runOnUiThread(new ShowConnectionAlertTask(this, thisDialog));
    }

    @Override
    public void onMessage(CharSequence result) {
        // The received text is not shown; the user gets the generic push error toast.
        dialog.dismiss();
        AppUtils.runOnUiThread(new ShowPushErrorToast(this));
    }

}
