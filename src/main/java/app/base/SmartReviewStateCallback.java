/*
 * SmartReview callback that holds the review it was made for; the owner argument is not kept.
 */
package app.base;

import app.review.SmartReview;

public class SmartReviewStateCallback implements SmartReview.Callback {

    public final SmartReview review;

    public SmartReviewStateCallback(BaseNavigationActivity.StartupCallback owner, SmartReview review) {
        this.review = review;
    }

}
