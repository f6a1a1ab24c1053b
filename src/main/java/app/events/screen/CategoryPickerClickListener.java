/*
 * Toggles the filter options panel of the events overview on each category picker click, recording
 * a tracking event first; the new state is the negation of the screen's filterVisible flag.
 */
package app.events.screen;

import android.view.View;

import de.talnolor.tracking.Webbug;

public class CategoryPickerClickListener implements View.OnClickListener {

    public final EventsOverviewScreen fragment;

    public CategoryPickerClickListener(EventsOverviewScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Webbug.trackEvent("events-categorypicker-pressed");
        fragment.setOptionsVisible(!fragment.filterVisible);
    }
}
