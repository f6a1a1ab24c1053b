/*
 * Opens a full map for the event details screen when its map button is pressed. It picks a map
 * configuration, creates a MapScreen, stores it on the details screen, draws the event overlay on
 * it and pushes it onto the screen stack.
 */
package app.events.screen;

import android.view.View;

import app.map.MapScreen;
import app.map.hint.MapConfigLoader;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

import java.util.Objects;

public final class EventDetailMapClickListener implements View.OnClickListener {
    public final EventDetailsScreen fragment;

    public EventDetailMapClickListener(EventDetailsScreen fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EventDetailsScreen fragment = this.fragment;
        Objects.requireNonNull(fragment);
        Webbug.trackEvent("events-detailmap-pressed");
        // The "events" configuration is used only when MapConfigLoader accepts it for this
        // context; otherwise the map falls back to "default".
        String config = !MapConfigLoader.isValidConfig(fragment.requireContext(), "events") ? "default" : "events";
        MapScreen mapScreen = MapScreen.Factory.create(MapScreen.factory, config, 0, false, false, null, 24);
        // The map must be stored before updateMapOverlay runs, because that method returns without
        // drawing while mapScreen is null.
        fragment.mapScreen = mapScreen;
        mapScreen.setTitle(R.string.haf_title_event_details_map);
        fragment.updateMapOverlay();
        fragment.getScreenStack().push(fragment.mapScreen, 7);
        Webbug.trackScreen(fragment.requireActivity(), "events-detailmap");
    }
}
