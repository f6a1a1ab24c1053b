package app.screens;

import android.content.DialogInterface;

import java.util.Calendar;

import app.model2.JourneyTime;

/**
 * OK of the time dialog: the picked time of day (on the dialog's day) goes to the listener.
 */
public final class TimePickerConfirmListener implements DialogInterface.OnClickListener {
    public final TimePickerDialog owner;

    public TimePickerConfirmListener(TimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The time as the picker shows it. The focus stays: the clock's hour field, focused since
        // the dialog opened, would put back the hour it showed then when it lost the focus.
        JourneyTime time = new JourneyTime(owner.time);
        time.setField(Calendar.HOUR_OF_DAY, owner.timePicker.getHour());
        time.setField(Calendar.MINUTE, owner.timePicker.getMinute());
        if (owner.listener != null) {
            owner.listener.onTimeSelected(time, owner.departure);
        }
    }
}
