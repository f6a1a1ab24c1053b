/*
 * Builds a dialog in code: a day pager above a time picker, each hidden according to
 * setPickerModes. The pager's index counts days from today; DateAdapter turns an index into a date
 * and checks it against minOffset and maxOffset, and DatePager moves the index and redraws its
 * label and buttons. OK hands the whole dialog to DateTimeAcceptListener, which reads the pager,
 * picker and listener from it.
 */
package app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import de.talnolor.common.R;

import app.base.AppConfig;
import app.core.listeners.DateChangeListener;
import app.core.util.ViewUtils;
import app.model2.JourneyTime;

import java.util.Calendar;

/**
 * Picks a day (stepping from day to day within the allowed offsets from today) and a time of
 * day; the chosen moment goes to the listener when accepted.
 */
public class DateTimePickerDialog {

    /** Told the accepted date and time and whether it is a departure time. */
    public interface DateSetListener {
        void onDateSet(JourneyTime date, boolean departure);
    }

    /** The days the pager offers: from minOffset to maxOffset days from today (-1: no limit). */
    public final class DateAdapter {
        public JourneyTime getDate(int index) {
            // Adds the index to today's day count: index 2 is the day after tomorrow, and a
            // negative index is a past day.
            return JourneyTime.fromDayCount(new JourneyTime().getDayCount() + index);
        }

        public boolean isAllowed(int index) {
            // A negative bound means no limit on that side, so a lower bound can only be 0 or
            // later; with minOffset 0 and maxOffset 30, indexes 0 to 30 are allowed and -1 is not.
            return (minOffset < 0 || index >= minOffset) && (maxOffset < 0 || index <= maxOffset);
        }
    }

    /** Steps through the days; currentIndex counts days from today. */
    public final class DatePager {
        public int currentIndex;
        public TextView label;
        public Button previous;
        public Button next;

        public void move(int step) {
            // A step onto a day that is not allowed leaves the index unchanged, but the view is
            // redrawn anyway.
            if (dateAdapter.isAllowed(currentIndex + step)) {
                currentIndex += step;
            }
            update();
        }

        public void update() {
            label.setText(dateAdapter.getDate(currentIndex).formatDate());
            // The buttons are disabled at the bounds, so a click normally never asks for a refused
            // step.
            previous.setEnabled(dateAdapter.isAllowed(currentIndex - 1));
            next.setEnabled(dateAdapter.isAllowed(currentIndex + 1));
        }
    }

    public final Context context;
    public final DateSetListener dateListener;
    public final JourneyTime time;
    public final boolean isDeparture;
    public final DateAdapter dateAdapter = new DateAdapter();
    public final DatePager datePager = new DatePager();
    public TimePicker timePicker;
    public boolean showDate = true;
    public boolean showTime = true;
    public int minOffset = -1;
    public int maxOffset = -1;

    public DateTimePickerDialog(Context context, DateChangeListener listener, JourneyTime time, boolean departure) {
        this.context = context;
        // The method reference adapts the given DateChangeListener, so an accepted moment reaches
        // its onTimeSelected.
        this.dateListener = listener::onTimeSelected;
        this.time = new JourneyTime(time);
        this.isDeparture = departure;
    }

    /** Whether the day and the time of day can be changed. */
    public void setPickerModes(boolean dateOnly, boolean timeOnly) {
        // dateOnly hides the time picker and timeOnly hides the day pager; passing both hides
        // both.
        showDate = !timeOnly;
        showTime = !dateOnly;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout pager = new LinearLayout(context);
        pager.setGravity(Gravity.CENTER);
        datePager.previous = new Button(context);
        datePager.previous.setText("<");
        datePager.label = new TextView(context);
        datePager.next = new Button(context);
        datePager.next.setText(">");
        pager.addView(datePager.previous);
        pager.addView(datePager.label);
        pager.addView(datePager.next);
        datePager.previous.setOnClickListener(v -> datePager.move(-1));
        datePager.next.setOnClickListener(v -> datePager.move(1));
        // The start index is the day difference between the given time and now, so a time tomorrow
        // gives 1; it is not checked against the bounds.
        datePager.currentIndex = time.getDayCount() - new JourneyTime().getDayCount();
        datePager.update();
        layout.addView(pager);
        ViewUtils.setVisible(pager, showDate);

        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(AppConfig.instance.is24HourFormat());
        timePicker.setHour(time.getField(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(time.getField(Calendar.MINUTE));
        layout.addView(timePicker);
        ViewUtils.setVisible(timePicker, showTime);

        // Cancel has no listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(R.string.haf_ok, new DateTimeAcceptListener(this))
                .setNegativeButton(R.string.haf_cancel, null)
                .show();
    }
}
