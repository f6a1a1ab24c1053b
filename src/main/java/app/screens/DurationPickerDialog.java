/*
 * Builds two NumberPickers in the constructor, one for hours up to maxMinutes / 60 and one for
 * minute slots of stepMinutes, and shows them side by side in an AppCompat alert dialog. OK goes
 * to OptionsConfirmListener, and the optional neutral button goes to OptionsSelectListener. Each
 * of these gets the whole dialog, so it reads the pickers, the default value and the listener from
 * its fields.
 */
package app.screens;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import de.talnolor.common.R;

/**
 * Lets the user pick a duration as hours and minutes (in steps), at most maxMinutes. OK reports
 * the picked duration, the neutral button (labelled with it) the default value.
 */
public class DurationPickerDialog {
    public final Context context;
    public final int maxMinutes;
    public final int stepMinutes;
    public final Integer defaultValue;
    public final DurationListener listener;
    public final NumberPicker hoursPicker;
    public final NumberPicker minutesPicker;

    public DurationPickerDialog(Context context, int minutes, int maxMinutes, int stepMinutes, Integer defaultValue,
                                DurationListener listener) {
        this.context = context;
        this.maxMinutes = maxMinutes;
        // A step below 1 becomes 1, which keeps the later 60 / step divisions from dividing by
        // zero.
        this.stepMinutes = Math.max(1, stepMinutes);
        this.defaultValue = defaultValue;
        this.listener = listener;
        hoursPicker = new NumberPicker(context);
        hoursPicker.setMinValue(0);
        // With maxMinutes 150, the hours run from 0 to 2; a negative maximum still allows hour 0.
        hoursPicker.setMaxValue(Math.max(0, maxMinutes / 60));
        // The start value is clamped to 0..maxMinutes before taking whole hours: minutes 135 with
        // a maximum of 150 gives 2.
        hoursPicker.setValue(Math.max(0, Math.min(minutes, maxMinutes)) / 60);
        minutesPicker = new NumberPicker(context);
        minutesPicker.setMinValue(0);
        // There are 60 / step slots: a step of 15 gives 4 slots labelled 0, 15, 30 and 45 with
        // values 0 to 3, and a step of 25 gives 2 slots, 0 and 25.
        minutesPicker.setMaxValue(60 / this.stepMinutes - 1);
        String[] labels = new String[60 / this.stepMinutes];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(i * this.stepMinutes);
        }
        minutesPicker.setDisplayedValues(labels);
        // The start slot rounds down and uses the unclamped minutes: minutes 140 with a step of 15
        // gives 20 / 15 = 1, shown as "15".
        minutesPicker.setValue((Math.max(0, minutes) % 60) / this.stepMinutes);
    }

    public void show() {
        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.addView(hoursPicker);
        pickers.addView(minutesPicker);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(pickers)
                .setPositiveButton(R.string.haf_ok, new OptionsConfirmListener(this))
                .setNegativeButton(R.string.haf_cancel, null);
        if (defaultValue != null) {
            // The neutral button sets the default duration, shown as h:mm.
            builder.setNeutralButton(String.format(Locale.ROOT, "%d:%02d", defaultValue / 60, defaultValue % 60),
                    new OptionsSelectListener(this));
        }
        builder.show();
    }

    /**
     * Told the picked duration in minutes.
     */
    public interface DurationListener {
        void onDurationSet(int minutes);
    }
}
