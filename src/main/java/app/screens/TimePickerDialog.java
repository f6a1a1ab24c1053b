/*
 * Shows a time picker dialog for a JourneyTime, in 12-hour or 24-hour form according to app
 * configuration. Optional preset buttons, turned on by a setting, get their own click listeners.
 * OK hands control to a confirm listener. All these listeners receive this dialog and reach its
 * picker, time and listener fields.
 */
package app.screens;

import androidx.appcompat.app.AlertDialog;
import java.util.Calendar;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TimePicker;


import app.base.AppConfig;
import app.core.listeners.DateChangeListener;
import app.model2.JourneyTime;
import app.core.util.ViewUtils;

import de.talnolor.android.R;

public class TimePickerDialog {
    public final Context context;
    public TimePicker timePicker;
    public JourneyTime time;
    public DateChangeListener listener;
    public final boolean departure;

    public TimePickerDialog(Context context, DateChangeListener dateChangeListener, JourneyTime journeyTime, boolean departure) {
        this.context = context;
        this.listener = dateChangeListener;
        this.time = new JourneyTime(journeyTime);
        this.departure = departure;
    }

    /**
     * Pushes the minute and hour of time into the picker; it can be called again whenever time
     * changes.
     */
    public final void updatePicker() {
        this.timePicker.setMinute(this.time.getField(Calendar.MINUTE));
        this.timePicker.setHour(this.time.getField(Calendar.HOUR_OF_DAY));
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.haf_timepicker_dialog, null);
        this.timePicker = viewGroup.findViewById(de.talnolor.common.R.id.picker_time);
        this.timePicker.setIs24HourView(AppConfig.instance.is24HourFormat());
        updatePicker();
        // Presets are hidden by default; the three forward buttons get listeners only when the
        // panel is visible.
        boolean booleanSetting = AppConfig.instance.getBooleanSetting("PUSH_INTERVAL_SHOW_TIME_PRESETS", false);
        ViewUtils.setVisible(viewGroup.findViewById(de.talnolor.common.R.id.picker_time_presets), booleanSetting);
        if (booleanSetting) {
            viewGroup.findViewById(de.talnolor.common.R.id.button_datetime_forward_1).setOnClickListener(new TimeForward1ClickListener(this));
            viewGroup.findViewById(de.talnolor.common.R.id.button_datetime_forward_2).setOnClickListener(new UiUpdateTask(this));
            viewGroup.findViewById(de.talnolor.common.R.id.button_datetime_forward_3).setOnClickListener(new TimeForward3ClickListener(this));
        }
        builder.setView(viewGroup);
        builder.setPositiveButton(R.string.haf_ok, new TimePickerConfirmListener(this));
        // With a null listener, Cancel only dismisses the dialog and never calls listener.
        builder.setNegativeButton(de.talnolor.common.R.string.haf_cancel, null);
        builder.create().show();
    }

    /**
     * Alias that only calls show.
     */
    public void show2() {
        show();
    }
}
