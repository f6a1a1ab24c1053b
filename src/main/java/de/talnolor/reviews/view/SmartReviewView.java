/*
 * Shows a two-step rating prompt. A first yes moves from asking to the rate request. Any other
 * answer ends the prompt by storing a "done" flag in private preferences, and opens the store
 * first if the rate request got a yes. The flag is read at construction, so every later view
 * starts in STATE_DONE. showState changes only the state and the text, while setState also tells
 * the single registered listener.
 */
package de.talnolor.reviews.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.AppConfig;
import app.review.SmartReview;

/**
 * Asks whether the user likes the app and, if so, to rate it in the app store. Once answered, the
 * view stays hidden for good; listeners hear of each state change.
 */
public class SmartReviewView extends LinearLayout {

    public static final int STATE_ASK = 0;
    public static final int STATE_RATE = 1;
    public static final int STATE_DONE = 2;

    public interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    /**
     * Adds nothing to OnStateChangedListener; because the setter takes the parent type, either
     * kind can be registered.
     */
    public interface StateListener extends OnStateChangedListener {
    }

    public final SharedPreferences preferences;
    public final TextView questionView;
    public final Button yesButton;
    public final Button noButton;
    public int state;
    /**
     * Only one listener is held, and setting another replaces it.
     */
    public OnStateChangedListener stateChangedListener;

    public SmartReviewView(Context context) {
        this(context, null);
    }

    public SmartReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        preferences = context.getSharedPreferences("storage_smartreview", Context.MODE_PRIVATE);
        questionView = new TextView(context);
        yesButton = new Button(context);
        noButton = new Button(context);
        yesButton.setText(android.R.string.yes);
        noButton.setText(android.R.string.no);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(noButton);
        buttons.addView(yesButton);
        addView(questionView);
        addView(buttons);
        yesButton.setOnClickListener(v -> onAnswer(true));
        noButton.setOnClickListener(v -> onAnswer(false));
        // Uses showState, so the initial state is never reported.
        showState(preferences.getBoolean("done", false) ? STATE_DONE : STATE_ASK);
    }

    public void onAnswer(boolean yes) {
        // This is the only path that stores no flag. A view built before the second answer
        // therefore asks again from the start.
        if (state == STATE_ASK && yes) {
            setState(STATE_RATE);
            return;
        }
        if (state == STATE_RATE && yes) {
            openStore();
        }
        // Reached for a no in either state, for a yes while rating, and for any press in
        // STATE_DONE. For example, a no while asking stores the flag and goes straight to
        // STATE_DONE without opening the store.
        preferences.edit().putBoolean("done", true).apply();
        setState(STATE_DONE);
    }

    public void openStore() {
        String packageName = getContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no app handles market links, the same intent is retried with the store's web
            // page; if that also fails, nothing opens.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    public void setState(int newState) {
        showState(newState);
        if (stateChangedListener != null) {
            stateChangedListener.onStateChanged(newState);
        }
    }

    public void showState(int newState) {
        state = newState;
        // STATE_DONE keeps the question text, because hiding the view is left to the caller.
        questionView.setText(newState == STATE_RATE ? de.talnolor.common.R.string.haf_smartreview_rate : de.talnolor.common.R.string.haf_smartreview_question);
    }

    public void setStateChangedListener(OnStateChangedListener listener) {
        this.stateChangedListener = listener;
    }

    /**
     * The visibility the inline question should have: shown while unanswered from the start that
     * the smart-review state names on (SmartReview), where the question is not asked as a dialog.
     */
    public int getTargetVisibility() {
        // Computed here but never applied. For example, STATE_ASK with shouldShow true and the
        // config key absent gives VISIBLE, while setting the key to true gives GONE.
        return state != STATE_DONE && new SmartReview(getContext()).shouldShow()
                && !AppConfig.instance.getBoolean("SMARTREVIEW_AS_DIALOG", false) ? VISIBLE : GONE;
    }

    public int getPreferredVisibility() {
        return getTargetVisibility();
    }
}
