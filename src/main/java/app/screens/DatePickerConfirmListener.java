package app.screens;

import android.content.DialogInterface;

import java.util.Calendar;

import app.model2.JourneyTime;

/**
 * OK of the date dialog: the picked day (at the dialog's time of day) and direction go to the
 * listener.
 */
public final class DatePickerConfirmListener implements DialogInterface.OnClickListener {
    public final DateDirectionDialog owner;

    public DatePickerConfirmListener(DateDirectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing focus commits a value still being typed before the date is read.
        owner.datePicker.clearFocus();
        JourneyTime date = new JourneyTime(owner.time);
        date.setField(Calendar.YEAR, owner.datePicker.getYear());
        date.setField(Calendar.MONTH, owner.datePicker.getMonth());
        date.setField(Calendar.DAY_OF_MONTH, owner.datePicker.getDayOfMonth());
        if (owner.listener != null) {
            owner.listener.onTimeSelected(date, owner.departure);
        }
    }
}
