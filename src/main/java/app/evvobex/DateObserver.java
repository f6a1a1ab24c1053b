/*
 * Observes the chosen journey time and refreshes the date button. The button text is the
 * fragment's NORMAL formatting of the time. The content description puts the DESCRIPTION
 * formatting into the tariff search date template, so screen readers get a fuller wording.
 */
package app.evvobex;

import androidx.lifecycle.Observer;
import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.ui.view.DateTimeButton;

import app.model2.JourneyTime;
import app.core.util.DisplayMode;


public final class DateObserver<T> implements Observer {
    public final DateTimeButton button;
    public final EvvoBexFragment fragment;

    public DateObserver(DateTimeButton button, EvvoBexFragment fragment) {
        this.button = button;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object obj) {
        JourneyTime date = (JourneyTime) obj;

        DateTimeButton dateTimeButton = this.button;
        EvvoBexFragment fragment2 = fragment;
        DisplayMode mode = DisplayMode.NORMAL;
        // formatDate returns the now string for a null time, so the visible text reads as now in
        // that case.
        dateTimeButton.setText(fragment2.formatDate(date, mode));

        DateTimeButton contentButton = button;
        Context context = fragment.requireContext();
        Object[] objects = new Object[1];
        // A null time means now. The description then uses the plain now string in place of a
        // DESCRIPTION formatted date.
        if (date == null) {
            objects[0] = fragment.requireContext().getString(R.string.haf_date_now);
        } else {
            objects[0] = fragment.formatDate(date, DisplayMode.DESCRIPTION);
        }
        contentButton.setContentDescription(context.getString(R.string.haf_descr_tariffsearchscreen_date, objects));
    }
}
