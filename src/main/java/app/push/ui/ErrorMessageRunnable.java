/*
 * Posted when a push request fails. It closes the progress dialog and then shows the given message
 * through PushScreen.showPushError on the same screen.
 */
package app.push.ui;

public final class ErrorMessageRunnable implements Runnable {
    public final ProgressCallback dialogHost;
    public final CharSequence message;
    public ErrorMessageRunnable(ProgressCallback progressCallback, CharSequence charSequence) {
        this.dialogHost = progressCallback;
        this.message = charSequence;
    }
    @Override
    public final void run() {
        ProgressCallback progressCallback = this.dialogHost;
        CharSequence charSequence = this.message;
        progressCallback.fragment.progressDialog.dismiss();
        // The message is passed through unchanged and may be any CharSequence.
        PushScreen.showPushError(progressCallback.fragment, charSequence);
    }
}
