package app.review;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether to ask the user for a review at start: only while the question is unanswered (the
 * review view stores the answer) and from the SMARTREVIEW_MIN_STARTS-th start on.
 */
public class SmartReview {

    /** Told when the review dialog was closed. */
    public interface Callback {
        default void onReviewDismissed() {
        }
    }

    public static final int MIN_STARTS = 5;

    public final SharedPreferences preferences;

    public SmartReview(Context context) {
        preferences = context.getSharedPreferences("storage_smartreview", Context.MODE_PRIVATE);
    }

    /** Counts one start of the app. */
    public void countStart() {
        preferences.edit().putInt("starts", preferences.getInt("starts", 0) + 1).apply();
    }

    public boolean shouldShow() {
        return !preferences.getBoolean("done", false) && preferences.getInt("starts", 0) >= MIN_STARTS;
    }
}
