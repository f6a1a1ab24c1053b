package app.base.mapengine.core.overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's map engine: the overlay of the device position and its heading. It
 * keeps whether it is enabled and who listens to the heading; the heading itself comes from a
 * device sensor that is not here.
 */
public class LocationOverlay implements MapOverlay {
    public boolean enabled;
    public float bearing;
    public final OrientationProvider orientationProvider = new OrientationProvider();
    public final Object orientationListener = new Object();

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
        orientationProvider.removeUpdates(orientationListener);
    }

    public void resetBearing() {
        bearing = 0;
    }

    /** The heading source: keeps its listeners. */
    public static class OrientationProvider {
        public final List<Object> listeners = new ArrayList<>();

        public void requestUpdates(Object listener, Object looper, long interval) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeUpdates(Object listener) {
            listeners.remove(listener);
        }
    }
}
