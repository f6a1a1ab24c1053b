/*
 * Negative-button handler of the date/time picker that only logs a cancelled event; it keeps no
 * state, so one shared INSTANCE serves every dialog.
 */
package app.screens;

import android.content.DialogInterface;

import de.talnolor.tracking.Webbug;

public final class DateTimeCancelListener implements DialogInterface.OnClickListener
{
    public static final DateTimeCancelListener INSTANCE = new DateTimeCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Webbug.trackEvent("datetimepicker-changed",
                new Webbug.KeyValue("type", "cancelled"));
    }
}
