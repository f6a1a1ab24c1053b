/*
 * Posted once a push save succeeds. It closes the progress dialog, leaves the push screen and then
 * tells the screen's listener that it was updated.
 */
package app.push.ui;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class DismissAndCloseRunnable implements Runnable {
    public final ProgressCallback dialogHost;
    public DismissAndCloseRunnable(ProgressCallback progressCallback) {
        this.dialogHost = progressCallback;
    }
    @Override
    public final void run() {
        ProgressCallback progressCallback = this.dialogHost;
        // Dismissing first keeps the dialog from outliving the screen that goBack leaves.
        progressCallback.fragment.progressDialog.dismiss();
        progressCallback.fragment.getScreenNavigation().goBack();
        PushScreen pushScreen = progressCallback.fragment;
        // The listener receives the PushScreen itself, after navigation back has been requested.
        pushScreen.listener.onUpdated(pushScreen);
    }
}
