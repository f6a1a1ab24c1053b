/*
 * Opens a date and time dialog from the share dialog's time row and passes the picked time back to
 * the share dialog, which redraws its time label and delete button.
 */
package app.screens;

import android.view.View;
import android.widget.TextView;

import app.model2.JourneyTime;

/**
 * The share dialog's time row: picks the date and time to share the location with.
 */
public final class ShareTimeClickListener implements View.OnClickListener {
    public final TextView timeView;
    public final View deleteButton;
    public final ShareLocationDialog dialog;
    public final JourneyTime initialTime;

    public ShareTimeClickListener(TextView timeView, View deleteButton, ShareLocationDialog dialog, JourneyTime initialTime) {
        this.timeView = timeView;
        this.deleteButton = deleteButton;
        this.dialog = dialog;
        this.initialTime = initialTime;
    }

    @Override
    public void onClick(View v) {
        // The dialog starts at the time already selected, else the time the share began with, else
        // a new JourneyTime.
        JourneyTime start = dialog.selectedTime != null ? dialog.selectedTime
                : initialTime != null ? initialTime : new JourneyTime();
        // Only the picked time is used; the departure flag from the callback is ignored.
        new DateDirectionDialog(dialog.getContext(),
                (time, departure) -> dialog.updateTimeViews(time, timeView, deleteButton), start, true).show();
    }
}
