/*
 * Closes the events filter options when the filter bar is clicked, by calling
 * setOptionsVisible(false) on the bar's callback. Nothing happens while no callback is set, and a
 * callback that is not an EventsOverviewScreen causes a ClassCastException.
 */
package app.events.screen;

import android.view.View;

import de.talnolor.ui.events.EventFilterBar;

public final class FilterBarClickListener implements View.OnClickListener {
    public final EventFilterBar filterBar;

    public FilterBarClickListener(EventFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EventFilterBar.Callback callback = this.filterBar.callback;
        if (callback != null) {
            ((EventsOverviewScreen) callback).setOptionsVisible(false);
        }
    }
}
