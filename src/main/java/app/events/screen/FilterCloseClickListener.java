/*
 * Hides the filter options of the events overview when its close control is clicked; unlike the
 * picker listener it never toggles and always passes false.
 */
package app.events.screen;

import android.view.View;

public final class FilterCloseClickListener implements View.OnClickListener {
    public final EventsOverviewScreen fragment;

    public FilterCloseClickListener(EventsOverviewScreen fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EventsOverviewScreen fragment = this.fragment;
        fragment.setOptionsVisible(false);
    }
}
