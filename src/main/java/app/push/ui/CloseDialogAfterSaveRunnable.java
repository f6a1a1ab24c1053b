/*
 * Runs after a subscription save: it dismisses the screen's progress dialog and shows the setup
 * snackbar only while the fragment is still added. It then navigates back and notifies the save
 * listener with the screen.
 */
package app.push.ui;

import app.ui.util.AppUiKt;
import de.talnolor.android.R;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class CloseDialogAfterSaveRunnable implements Runnable {
    public final SubscriptionCallbacks listener;

    public CloseDialogAfterSaveRunnable(SubscriptionCallbacks alertScreen) {
        this.listener = alertScreen;
    }

    @Override
    public final void run() {
        SubscriptionCallbacks alertScreen = this.listener;
        alertScreen.screen.progressDialog.dismiss();
        // requireActivity throws on a detached fragment, so the snackbar is skipped once the
        // screen is gone.
        if (alertScreen.screen.isAdded()) {
            AppUiKt.showPushSetupSnackbar(alertScreen.screen.requireActivity().findViewById(R.id.content_frame), alertScreen.screen.isNewSubscription);
        }
        alertScreen.screen.getNavigation().goBack();
        PushSubscribeScreen aboSelectionScreen = alertScreen.screen;
        aboSelectionScreen.saveListener.onSubscriptionSaved(aboSelectionScreen);
    }
}
