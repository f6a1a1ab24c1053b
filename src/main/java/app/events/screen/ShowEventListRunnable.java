/*
 * Switches the events overview from map to list and records that in mapShown. It then invalidates
 * the map overlay handle, refreshes menu items and records the list screen for tracking.
 */
package app.events.screen;

import android.view.View;
import de.talnolor.tracking.Webbug;

import app.map.focus.FocusState;

public final class ShowEventListRunnable implements Runnable {
    public final EventsOverviewScreen fragment;

    public ShowEventListRunnable(EventsOverviewScreen fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EventsOverviewScreen fragment = this.fragment;
        // Hides the map and shows the list.
        fragment.fragmentMapView.setVisibility(View.GONE);
        fragment.eventsListView.setVisibility(View.VISIBLE);
        fragment.mapShown = false;
        // The handle may be null, so it is only invalidated when present.
        FocusState focusState = fragment.mapEventsHandle;
        if (focusState != null) {
            focusState.invalidate();
        }
        // This runs after mapShown is cleared, so any menu state read from that flag sees false.
        fragment.updateMenuItems();
        Webbug.trackScreen(fragment.getActivity(), "events-main-list");
    }
}
