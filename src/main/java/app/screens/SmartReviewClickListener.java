/*
 * Reached from the settings' feedback row, it logs a tracking event, then shows the review view in
 * its asking state inside an alert dialog. A state listener on the view dismisses the dialog once
 * the view reports the done state.
 */
package app.screens;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import de.talnolor.reviews.view.SmartReviewView;
import de.talnolor.tracking.Webbug;

/**
 * The settings' feedback row: asks the review question again in a dialog that closes once the
 * user has answered.
 */
public final class SmartReviewClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SmartReviewClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Webbug.trackEvent("settings-button-pressed", new Webbug.KeyValue("type", "feedback"));
        // Inflated with no parent, so the dialog sets the layout of the view.
        SmartReviewView reviewView = (SmartReviewView) LayoutInflater.from(fragment.requireContext())
                .inflate(de.talnolor.android.R.layout.haf_view_smart_review_dialog, null);
        reviewView.showState(SmartReviewView.STATE_ASK);
        AlertDialog dialog = new AlertDialog.Builder(fragment.requireContext()).setView(reviewView).create();
        // The dialog is created before this listener so it can dismiss it; states other than done
        // leave it open.
        reviewView.setStateChangedListener(state -> {
            if (state == SmartReviewView.STATE_DONE) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
