/*
 * Forwards push status results for a PushScreen to the UI thread. Success, failure and message
 * each post their own runnable built with this listener, and the message case also carries the
 * text.
 */
package app.push.ui;

import app.util.AppUtils;
import app.notification.subscription.PushStatusListener;

/**
 * Diese Klasse dient der Listener für Benachrichtigungen.
 */
public class PushStateListener implements PushStatusListener {
    public final PushScreen screen;

    /**
     * Konstruktor dem der Pushscreen mitgegeben wird.
     */
    public PushStateListener(PushScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnUiThread(new CloseDialogRunnable(this));
    }

    @Override
    public void onFailure() {
        AppUtils.runOnUiThread(new ShowLoadDialogRunnable(this));
    }

    @Override
    public void onMessage(CharSequence message) {
        AppUtils.runOnUiThread(new DismissAndShowMessageTask(this, message));
    }
}
