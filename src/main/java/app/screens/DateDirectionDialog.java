/*
 * Shows a calendar-style date picker with departure and arrival radio buttons, starting from the
 * given JourneyTime and direction. Optional minimum and maximum day offsets, set on the fields
 * before show is called, limit the dates that can be picked. The picker, buttons and fields are
 * kept on the object for the direction, confirm and dismiss listener classes, each of which
 * receives this dialog.
 */
package app.screens;

import androidx.appcompat.app.AlertDialog;
import java.util.Calendar;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;


import app.core.listeners.DateChangeListener;
import app.model2.JourneyTime;

import de.talnolor.android.R;

public class DateDirectionDialog {
    public final Context context;
    public DatePicker datePicker;
    public final JourneyTime time;
    public RadioButton departureButton;
    public RadioButton arrivalButton;
    public final DateChangeListener listener;
    /**
     * -1 means no limit; any value of 0 or more counts days after today.
     */
    public int minOffset = -1;
    public int maxOffset = -1;
    public boolean departure;

    public DateDirectionDialog(Context context, DateChangeListener dateChangeListener, JourneyTime journeyTime, boolean departure) {
        this.context = context;
        this.listener = dateChangeListener;
        // A new JourneyTime is built from the argument, so this field never refers to the caller's
        // object.
        this.time = new JourneyTime(journeyTime);
        this.departure = departure;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.haf_datepicker_dialog, null);
        this.datePicker = (DatePicker) viewGroup.findViewById(de.talnolor.common.R.id.picker_date);
        this.datePicker.setCalendarViewShown(true);
        this.datePicker.setSpinnersShown(false);
        // Calendar.MONTH is zero-based, which is what DatePicker.updateDate expects, so the month
        // passes through unchanged.
        this.datePicker.updateDate(this.time.getField(Calendar.YEAR), this.time.getField(Calendar.MONTH), this.time.getField(Calendar.DATE));
        // Optional limits, given in days from today
        int minOffset = this.minOffset;
        // Example: minOffset 0 and maxOffset 30 allow today through 30 days ahead. The
        // limits are computed when shown, not when set.
        if (minOffset > -1) {
            this.datePicker.setMinDate(JourneyTime.fromDayCount(new JourneyTime().getDayCount() + minOffset).getMillis());
        }
        int maxOffset = this.maxOffset;
        if (maxOffset > -1) {
            this.datePicker.setMaxDate(JourneyTime.fromDayCount(new JourneyTime().getDayCount() + maxOffset).getMillis());
        }
        this.departureButton = (RadioButton) viewGroup.findViewById(de.talnolor.common.R.id.radio_departure);
        // Exactly one radio button starts checked, mirroring departure; both buttons use
        // DirectionClickListener.
        this.departureButton.setChecked(this.departure);
        this.arrivalButton = (RadioButton) viewGroup.findViewById(de.talnolor.common.R.id.radio_arrival);
        this.arrivalButton.setChecked(!this.departure);
        this.departureButton.setOnClickListener(new DirectionClickListener(this));
        this.arrivalButton.setOnClickListener(new DirectionClickListener(this));
        builder.setView(viewGroup);
        builder.setPositiveButton(R.string.haf_ok, new DatePickerConfirmListener(this));
        builder.setNegativeButton(de.talnolor.common.R.string.haf_cancel, DatePickerCancelListener.INSTANCE);
        // Cancel uses a shared singleton listener. The dismiss listener runs on every way the
        // dialog closes, OK and Cancel included.
        builder.setOnDismissListener(new DatePickerDismissListener(this));
        builder.create().show();
    }

    /**
     * Alias that only calls show.
     */
    public void show3() {
        show();
    }
}
