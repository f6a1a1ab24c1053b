/*
 * Opens the event details screen when an event row in a custom list view is clicked, using the
 * owning LocationFlyout's config and action handler.
 */
package app.map.flyout;

import android.view.View;
import android.view.ViewGroup;

import app.events.screen.EventDetailsScreen;
import de.talnolor.ui.events.EventView;
import de.talnolor.ui.view.CustomListView;

public final class EventClickListener implements CustomListView.OnItemClickListener {
    public final LocationFlyout host;

    public EventClickListener(LocationFlyout drawerHost) {

        this.host = drawerHost;
    }

    @Override
    public void onItemClick(ViewGroup viewGroup, View view, int i) {
        // Clicks on rows that are not EventView instances are ignored; for an event row, the
        // flyout's current screen is replaced rather than a new one pushed.
        if (view instanceof EventView) {
            this.host.config.replaceScreen(new EventDetailsScreen(this.host.actionHandler, ((EventView) view).event), 7);
        }
    }
}
