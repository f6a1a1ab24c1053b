/*
 * Closes out a finished operation for the subscribe screen held by a ProgressStateListener: the
 * progress dialog is dismissed, the screen navigates back, and its save listener is told last.
 */
package app.push.ui;

import android.app.ProgressDialog;

import de.talnolor.app.screennavigation.ScreenNavigation;

import java.util.Objects;

public final class CloseAfterDeleteRunnable implements Runnable {
    public final ProgressStateListener listener;
    public final ProgressDialog dialog;

    public CloseAfterDeleteRunnable(ProgressStateListener progressStateListener, ProgressDialog progressDialog) {
        this.listener = progressStateListener;
        this.dialog = progressDialog;
    }

    @Override
    public final void run() {
        ProgressStateListener progressStateListener = this.listener;
        ProgressDialog progressDialog = this.dialog;
        // Fails fast with a NullPointerException on a null listener, before the dialog is touched.
        Objects.requireNonNull(progressStateListener);
        progressDialog.dismiss();
        // Navigation goes back before the listener fires, so the callback runs after the screen
        // has been left.
        progressStateListener.screen.getNavigation().goBack();
        PushSubscribeScreen aboSelectionScreen = progressStateListener.screen;
        aboSelectionScreen.saveListener.onSubscriptionSaved(aboSelectionScreen);
    }
}
