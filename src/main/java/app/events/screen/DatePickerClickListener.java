/*
 * Opens the date dialog for the events overview when the date picker is clicked, starting from a
 * JourneyTime built from the screen's requestDate and reporting the choice to an EventDateListener
 * bound to the same screen.
 */
package app.events.screen;

import android.view.View;

import app.model2.JourneyTime;
import app.screens.DateDirectionDialog;
import de.talnolor.tracking.Webbug;

import java.util.Objects;

public final class DatePickerClickListener implements View.OnClickListener {
    public final EventsOverviewScreen fragment;

    public DatePickerClickListener(EventsOverviewScreen fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EventsOverviewScreen fragment = this.fragment;
        Objects.requireNonNull(fragment);
        Webbug.trackEvent("datepicker-opened");
        // requireContext throws IllegalStateException when the screen is not attached to a
        // context, so this click only works while the screen is attached.
        new DateDirectionDialog(fragment.requireContext(), new EventDateListener(fragment), new JourneyTime(fragment.requestDate), true).show3();
    }
}
