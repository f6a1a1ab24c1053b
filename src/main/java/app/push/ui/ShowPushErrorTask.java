/*
 * Runnable that ends a failed push request. It re-enables the save button, dismisses the progress
 * dialog and shows an error alert with the given message. The alert appears only when the screen
 * is still the current one in its stack.
 */
package app.push.ui;

import android.app.AlertDialog;

import app.core.screen.BaseScreen;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;

public final class ShowPushErrorTask implements Runnable {
    public final SubscriptionCallbacks fragment;
    public final CharSequence message;

    @Override // java.lang.Runnable
    public final void run() {
        SubscriptionCallbacks subscriptionCallbacks = this.fragment;
        CharSequence charSequence = this.message;
        subscriptionCallbacks.screen.saveButton.setEnabled(true);
        subscriptionCallbacks.screen.progressDialog.dismiss();
        BaseScreen baseScreen = subscriptionCallbacks.screen;
        // Nothing is shown when the screen is no longer on top, so an error that arrives after the
        // user moved away does not open over another screen.
        if (baseScreen == baseScreen.getScreenStack().getCurrentScreen(false)) {
            new AlertDialog.Builder(baseScreen.getContext()).setTitle(R.string.haf_error_push).setMessage(charSequence).setNegativeButton(R.string.haf_cancel, null).show();
        }
    }

    public ShowPushErrorTask(SubscriptionCallbacks subscriptionCallbacks, CharSequence charSequence) {
        this.fragment = subscriptionCallbacks;
        this.message = charSequence;
    }
}
