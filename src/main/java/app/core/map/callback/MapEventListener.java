package app.core.map.callback;

import app.core.map.events.InfoWindowClickEvent;
import app.core.map.events.JourneySelectedEvent;
import app.core.map.events.MapCameraEvent;
import app.core.map.events.MapEvent;
import app.core.map.events.MapIdleEvent;
import app.core.map.events.MarkerDragEvent;
import app.map.component2.SignetHost;
import app.map2.MapProductMarker;
import app.map2.MarkerBuilder;
import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.component.OnPositionClickResult;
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

    /**
     * The map engine's form of a tap on the map: the first marker near the tap is a tapped
     * location, else it is a click (or long click) at the point.
     */
    default void onOnPositionClick(OnPositionClickResult result) {
        if (!result.markers.isEmpty()) {
            onOnMarkerClick(result.markers.get(0));
        } else {
            GeoPoint point = new GeoPoint(result.position.latitudeE6, result.position.longitudeE6);
            if (result.longClick) {
                onMapLongClicked(new MapCameraEvent(point, true));
            } else {
                onMapClicked(new MapCameraEvent(point, true));
            }
        }
        result.handled = true;
    }

    /** The map engine's form of a tap on a location marker. */
    default boolean onOnMarkerClick(MarkerBuilder marker) {
        onLocationClicked(new MapIdleEvent(marker.location));
        return true;
    }

    /** The map engine's form of a tap on a journey marker. */
    default boolean onOnMarkerClick(MapProductMarker marker) {
        onJourneyClicked(new JourneySelectedEvent(marker.stop));
        return true;
    }

    /** The map engine's form of a tap on a marker's info window. */
    default boolean onOnInfoWindowClick(MarkerBuilder marker) {
        onInfoWindowClicked(new InfoWindowClickEvent(marker.location));
        return true;
    }

    void onMapEvent(MapEvent event);
}
