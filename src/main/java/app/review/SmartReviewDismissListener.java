/*
 * Forwards a dialog's dismissal to the review callback, whatever closed the dialog; the callback
 * must be non-null.
 */
package app.review;

import android.content.DialogInterface;

/**
 * Tells the review's callback that its dialog closed.
 */
public class SmartReviewDismissListener implements DialogInterface.OnDismissListener {
    public final SmartReview.Callback callback;

    public SmartReviewDismissListener(SmartReview.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The default implementation does nothing unless overridden.
        callback.onReviewDismissed();
    }
}
