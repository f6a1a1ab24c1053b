package app.screens;

import android.view.View;

/**
 * Preset of the time dialog: moves the time 60 minutes later.
 */
public final class TimeForward3ClickListener implements View.OnClickListener {
    public final TimePickerDialog dialog;

    public TimeForward3ClickListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.time.addMinutes(60);
        dialog.updatePicker();
    }
}
