/*
 * Applies a date chosen in the date dialog to the events overview: the event list is reloaded only
 * when the calendar day differs from the current request, while the date button is refreshed in
 * every case.
 */
package app.events.screen;

import app.core.listeners.DateChangeListener;
import app.model2.JourneyTime;

import java.util.Objects;

public final class EventDateListener implements DateChangeListener {
    public final EventsOverviewScreen fragment;

    public EventDateListener(EventsOverviewScreen fragment) {
        this.fragment = fragment;
    }

    @Override // DateChangeListener
    public final void onTimeSelected(JourneyTime journeyTime, boolean z) {
        EventsOverviewScreen fragment = this.fragment;
        Objects.requireNonNull(fragment);
        // The comparison uses day counts only, so moving from 09:00 to 18:00 on the same day keeps
        // the old requestDate and starts no UpdateEventsTask; the boolean argument is ignored.
        if (journeyTime.getDayCount() != fragment.requestDate.getDayCount()) {
            fragment.requestDate = journeyTime;
            fragment.new UpdateEventsTask().execute(new Void[0]);
        }
        fragment.updateDateButton();
    }
}
