/*
 * Opens the details screen for an event row clicked in the events overview list, handing it the
 * overview's map screen so the details can draw on that map. Clicks on views that are not
 * EventView do nothing.
 */
package app.events.screen;

import android.view.View;
import android.view.ViewGroup;

import app.base.ScreenStack;
import app.map.MapScreen;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.ui.events.EventView;
import de.talnolor.ui.view.CustomListView;

public class EventItemClickListener implements CustomListView.OnItemClickListener {
    public final EventsOverviewScreen fragment;

    public EventItemClickListener(EventsOverviewScreen eventsOverviewScreen) {
        this.fragment = eventsOverviewScreen;
    }

    @Override // de.talnolor.ui.view.CustomListView.OnItemClickListener
    public void onItemClick(ViewGroup viewGroup, View view, int i) {
        // The screen stack is cast to ScreenNavigation in order to push; a stack of another type
        // would throw ClassCastException.
        ScreenStack screenStack = this.fragment.getScreenStack();
        MapScreen mapScreen = this.fragment.mapFragment;
        if (view instanceof EventView) {
            ((ScreenNavigation) screenStack).push(new EventDetailsScreen(mapScreen, ((EventView) view).event), 7);
        }
    }
}
