/*
 * Positive-button handler of the date/time picker dialog. It logs an accepted event, combines the
 * day at the pager's current index with the picker's hour and minute, and passes the result to the
 * dialog's date listener together with its departure flag.
 */
package app.screens;

import android.content.DialogInterface;

import de.talnolor.tracking.Webbug;

import java.util.Calendar;

import app.model2.JourneyTime;

public final class DateTimeAcceptListener implements DialogInterface.OnClickListener
{
    public final DateTimePickerDialog owner;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        DateTimePickerDialog owner = this.owner;

        Webbug.trackEvent("datetimepicker-changed", new Webbug.KeyValue("type", "accepted"));

        // Focus is cleared before the hour and minute are read, so a value still being edited in
        // the picker is committed first.
        owner.timePicker.clearFocus();

        JourneyTime date = owner.dateAdapter.getDate(owner.datePager.currentIndex);
        // The day comes from the date adapter, and only the hour and minute fields are overwritten
        // on it.
        date.setField(Calendar.HOUR_OF_DAY, owner.timePicker.getHour());
        date.setField(Calendar.MINUTE, owner.timePicker.getMinute());

        owner.dateListener.onDateSet(date, owner.isDeparture);
    }

    public DateTimeAcceptListener(DateTimePickerDialog reference)
    {
        owner = reference;
    }
}
