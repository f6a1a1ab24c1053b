/*
 * Runnable that first dismisses the owner screen's progress dialog, then shows the given message
 * as a push error on that same screen.
 */
package app.push.ui;

public final class DismissAndShowMessageTask implements Runnable {

    public final PushStateListener owner;
    public final CharSequence message;

    public DismissAndShowMessageTask(PushStateListener owner, CharSequence message) {

        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.screen.progressDialog.dismiss();
        PushScreen.showPushError(owner.screen, message);
    }
}
