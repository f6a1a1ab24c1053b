package app.core.map.callback;

import app.core.map.events.InfoWindowClickEvent;
import app.core.map.events.JourneySelectedEvent;
import app.core.map.events.MapCameraEvent;
import app.core.map.events.MapEvent;
import app.core.map.events.MapIdleEvent;
import app.core.map.events.MarkerDragEvent;
import app.map.component2.SignetHost;
import app.map.state.MapState;

/**
 * Callback a map component reports its state and the user's touches to.
 */
public interface MapEventListener {
    default void onMapReady() {
    }

    default void onLayoutChanged() {
    }

    default void onPaddingChanged() {
    }

    default void onMapClicked(MapCameraEvent event) {
        onMapEvent(event);
    }

    default void onMapLongClicked(MapCameraEvent event) {
        onMapEvent(event);
    }

    default void onLocationClicked(MapIdleEvent event) {
        onMapEvent(event);
    }

    default void onCameraChanged(MapState state) {
        onMapEvent(state);
    }

    default void onInfoWindowClicked(InfoWindowClickEvent event) {
        onMapEvent(event);
    }

    default void onJourneyClicked(JourneySelectedEvent event) {
        onMapEvent(event);
    }

    default void onMarkerDragged(SignetHost marker, MarkerDragEvent event) {
        onMapEvent(event);
    }

    void onMapEvent(MapEvent event);
}
