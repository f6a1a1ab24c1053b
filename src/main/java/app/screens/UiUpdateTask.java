package app.screens;

import android.view.View;

/**
 * Preset of the time dialog: moves the time 30 minutes later.
 */
public final class UiUpdateTask implements View.OnClickListener {
    public final TimePickerDialog dialog;

    public UiUpdateTask(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.time.addMinutes(30);
        dialog.updatePicker();
    }
}
