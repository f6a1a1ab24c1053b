/*
 * Wired to the share dialog's delete button, it hands the dialog a null time together with the
 * time label and delete button, so the dialog redraws them without a time.
 */
package app.screens;

import android.view.View;
import android.widget.TextView;

import app.model2.JourneyTime;

/**
 * The share dialog's delete button: shares the location without a time.
 */
public final class ShareDeleteClickListener implements View.OnClickListener {
    public final TextView timeView;
    public final View deleteButton;
    public final ShareLocationDialog dialog;
    public final JourneyTime initialTime;

    public ShareDeleteClickListener(TextView timeView, View deleteButton, ShareLocationDialog dialog, JourneyTime initialTime) {
        this.timeView = timeView;
        this.deleteButton = deleteButton;
        this.dialog = dialog;
        this.initialTime = initialTime;
    }

    @Override
    public void onClick(View v) {
        // Null is the time value here; the views are passed so the dialog can redraw the same
        // label and button.
        dialog.updateTimeViews(null, timeView, deleteButton);
    }
}
