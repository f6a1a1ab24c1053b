package app.screens;

import android.content.DialogInterface;

/**
 * When the date dialog closes, however it closes, its views are let go.
 */
public final class DatePickerDismissListener implements DialogInterface.OnDismissListener {
    public final DateDirectionDialog owner;

    public DatePickerDismissListener(DateDirectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.datePicker = null;
        owner.departureButton = null;
        owner.arrivalButton = null;
    }
}
