package app.screens;

import android.view.View;

/**
 * Preset of the time dialog: moves the time 15 minutes later.
 */
public final class TimeForward1ClickListener implements View.OnClickListener {
    public final TimePickerDialog dialog;

    public TimeForward1ClickListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.time.addMinutes(15);
        dialog.updatePicker();
    }
}
