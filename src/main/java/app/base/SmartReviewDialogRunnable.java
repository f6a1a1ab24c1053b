/*
 * Completes activity startup when run: enables back handling, builds the content layout, handles
 * the launch intent and fills in missing stack actions before setting the window background. If
 * the review says it should show and SMARTREVIEW_AS_DIALOG is set, it then inflates the smart
 * review view into an AlertDialog. The dialog's dismissal goes through SmartReviewDismissListener
 * to a SmartReviewStateCallback, and state changes in the view go to a SmartReviewStateListener
 * that holds the dialog.
 */
package app.base;

import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.reviews.view.SmartReviewView;
import de.talnolor.style.R;

import app.review.SmartReview;
import app.review.SmartReviewDismissListener;
import app.review.SmartReviewStateListener;

public class SmartReviewDialogRunnable implements Runnable {

    public final BaseNavigationActivity.StartupCallback owner;
    public final SmartReview review;

    public SmartReviewDialogRunnable(BaseNavigationActivity.StartupCallback owner, SmartReview review) {
        this.owner = owner;
        this.review = review;
    }

    @Override
    public void run() {
        owner.activity.backPressEnabled = true;
        owner.activity.setupContentLayout();
        // When handleIntent reports that it handled the launch intent, the intent is cleared from
        // the activity.
        if(owner.activity.handleIntent()) {
            owner.activity.setIntent(null);
        }
        // Only missing stack actions are filled, so ones set earlier are kept; the main stack is
        // left out where the launch intent shows its own content (StationFinder).
        if(owner.activity.screenNavigation.defaultStackAction == null) {
            owner.activity.screenNavigation.defaultStackAction = BaseNavigationActivity.getMainStackAction();
        }
        if(owner.activity.screenNavigation.currentStackAction == null && owner.activity.isDefaultContentEnabled()) {
            owner.activity.screenNavigation.setCurrentStackAction(BaseNavigationActivity.getMainStackAction());
        }
        owner.activity.getWindow().getDecorView().setBackgroundResource(R.drawable.haf_background_window);
        SmartReview review = this.review;
        // Both conditions must hold; otherwise no dialog is built and the run ends here.
        if (review.shouldShow() && AppConfig.instance.getBoolean("SMARTREVIEW_AS_DIALOG", false)) {
            BaseNavigationActivity activity = owner.activity;
            SmartReview.Callback c = new SmartReviewStateCallback(owner, review);
            SmartReviewView reviewView = (SmartReviewView) LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_view_smart_review_dialog, null);
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            b.setView(reviewView);
            b.setOnDismissListener(new SmartReviewDismissListener(c));
            AlertDialog dialog = b.create();
            // The listener is attached only after create(), because it needs the built dialog
            // instance.
            reviewView.setStateChangedListener(new SmartReviewStateListener(dialog));
            dialog.show();
        }
    }

}
