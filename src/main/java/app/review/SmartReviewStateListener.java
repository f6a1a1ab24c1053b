/*
 * Dismisses the review dialog when the review view reports its done state; any other state leaves
 * the dialog open.
 */
package app.review;

import android.app.Dialog;

import de.talnolor.reviews.view.SmartReviewView;

/**
 * Closes the review dialog once the user has answered.
 */
public class SmartReviewStateListener implements SmartReviewView.OnStateChangedListener {
    public final Dialog dialog;

    public SmartReviewStateListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStateChanged(int newState) {
        if (newState == SmartReviewView.STATE_DONE) {
            // Dismissing also runs any dismiss listener set on the dialog, such as a
            // SmartReviewDismissListener.
            dialog.dismiss();
        }
    }
}
