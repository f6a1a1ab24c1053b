/*
 * Reapplies the review view's target visibility on every state change, so the view hides or
 * reappears as its state moves, whatever the state value.
 */
package app.connection.details;

import de.talnolor.reviews.view.SmartReviewView;

public final class SmartReviewStateListener implements SmartReviewView.OnStateChangedListener {
    public final SmartReviewView reviewView;

    public SmartReviewStateListener(SmartReviewView reviewView) {
        this.reviewView = reviewView;
    }

    @Override
    public final void onStateChanged(int newState) {
        reviewView.setVisibility(reviewView.getTargetVisibility());
    }
}
