/*
 * Keeps the smart review view's visibility in line with its own preferred visibility whenever the
 * review state changes.
 */
package app.connection.details;

import de.talnolor.reviews.view.SmartReviewView;

public final class ReviewVisibilityListener implements SmartReviewView.StateListener {
    public final CombinedConnectionDepartureScreen fragment;

    public ReviewVisibilityListener(CombinedConnectionDepartureScreen fragment) {
        this.fragment = fragment;
    }

    @Override // de.talnolor.reviews.view.SmartReviewView.StateListener
    public final void onStateChanged(int i) {
        SmartReviewView smartReviewView = this.fragment.smartReviewView;
        if (smartReviewView != null) {
            // The new state value is ignored, and the view's own getPreferredVisibility decides,
            // so any state change has the same effect.
            smartReviewView.setVisibility(smartReviewView.getPreferredVisibility());
        }
    }
}
