/*
 * Completes a save for PushScreen: the screen's progress dialog is dismissed, and a snackbar
 * flagged by isExisting is shown if the fragment is attached. The screen then goes back and
 * reports itself through onUpdated.
 */
package app.push.ui;

import app.ui.util.AppUiKt;
import de.talnolor.android.R;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class CloseDialogRunnable implements Runnable {
    public final PushStateListener listener;

    public CloseDialogRunnable(PushStateListener pushStateListener) {
        this.listener = pushStateListener;
    }

    @Override
    public final void run() {
        PushStateListener pushStateListener = this.listener;
        pushStateListener.screen.progressDialog.dismiss();
        // Guards requireActivity, which throws when the fragment is no longer added.
        if (pushStateListener.screen.isAdded()) {
            AppUiKt.showPushSetupSnackbar(pushStateListener.screen.requireActivity().findViewById(R.id.content_frame), pushStateListener.screen.isExisting);
        }
        pushStateListener.screen.getNavigation().goBack();
        PushScreen pushScreen = pushStateListener.screen;
        pushScreen.listener.onUpdated(pushScreen);
    }
}
