package app.offline.tiles;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.messaging.FcmExecutors;

import app.map.api.MapController;
import app.map.api.MapOptions;
import app.model2.JourneyPart;
import f.a.i.mapoverlay.LiveMapController;

/**
 * What the live map highlights and follows: the first channel takes the selected location or
 * vehicle and focuses it, the second one keeps the map on the followed vehicle while follow mode
 * is on.
 */
public class JourneyHighlightStore {

    /**
     * A location or a vehicle (journey part) to highlight.
     */
    public static class SyncMessage {
        public final Location location;
        public final JourneyPart leg;

        public SyncMessage(Location location) {
            this.location = location;
            this.leg = null;
        }

        public SyncMessage(JourneyPart leg) {
            this.location = null;
            this.leg = leg;
        }
    }

    /**
     * Marks whether a channel is handling a message.
     */
    public static class Loader {
        public volatile boolean loading;
    }

    /**
     * Takes messages for one task; the latest one is kept.
     */
    public class Channel {
        public final Loader loader;
        private final boolean follow;
        public SyncMessage last;

        Channel(Loader loader, boolean follow) {
            this.loader = loader;
            this.follow = follow;
        }

        /**
         * Keeps the message and, when deliver is set, handles it at once.
         */
        public void post(boolean deliver, SyncMessage message) {
            last = message;
            if (!deliver || !active)
                return;
            loader.loading = true;
            try {
                if (follow)
                    followTo(message);
                else
                    focus(message);
            } finally {
                loader.loading = false;
            }
        }
    }

    public final LiveMapController controller;
    public final MapViewModel mapViewModel;
    public final MapController mapView;
    public final LiveMap liveMap;
    public final Loader primaryLoader = new Loader();
    public final Loader secondaryLoader = new Loader();
    public final Channel first = new Channel(primaryLoader, false);
    public final Channel second = new Channel(secondaryLoader, true);
    public boolean active = true;
    /** follow mode can be used only with a live map */
    public final boolean available;
    public boolean isEnabled;
    private JourneyPart followed;

    public JourneyHighlightStore(LiveMapController controller, MapViewModel mapViewModel, MapController mapView, LiveMap liveMap) {
        this.controller = controller;
        this.mapViewModel = mapViewModel;
        this.mapView = mapView;
        this.liveMap = liveMap;
        this.available = liveMap != null && liveMap.isEnabled();
    }

    public boolean isAttached() {
        return mapView != null && mapView.isMapLoaded();
    }

    public void highlight(SyncMessage message) {
        first.post(true, message);
    }

    public void enable(JourneyPart leg) {
        followed = leg;
        isEnabled = true;
        second.post(true, new SyncMessage(leg));
    }

    /**
     * Ends follow mode; the map zooms out to at most the given zoom level.
     */
    public void disable(JourneyPart leg, int minZoomLevel) {
        isEnabled = false;
        followed = null;
        if (isAttached() && mapView.getZoomLevel() > minZoomLevel) {
            MapOptions options = new MapOptions();
            options.points = new GeoPoint[]{mapView.getCenter()};
            options.defaultZoom = (float) minZoomLevel;
            mapView.zoom(options);
        }
    }

    /**
     * Follow mode is switched on again for the leg, as when its flyout reopens with it on.
     */
    public void startFollowing(JourneyPart leg) {
        enable(leg);
    }

    /**
     * Centres the map on the leg's current position, zoomed in to at least the given level.
     */
    public void zoomTo(JourneyPart leg, int minZoomLevel) {
        if (leg == null || !isAttached())
            return;
        GeoPoint position = leg.getPointAt(System.currentTimeMillis(), null, true);
        if (position == null)
            return;
        MapOptions options = new MapOptions();
        options.points = new GeoPoint[]{position};
        options.defaultZoom = Math.max(mapView.getZoomLevel(), (float) minZoomLevel);
        mapView.zoom(options);
    }

    /**
     * The leg's flyout closed: following it ends.
     */
    public void deactivate(JourneyPart leg) {
        if (leg == followed) {
            isEnabled = false;
            followed = null;
        }
    }

    private void focus(SyncMessage message) {
        Location location = message != null ? message.location : null;
        FcmExecutors.postLiveValue(mapViewModel.get_focusLocation(), location);
    }

    private void followTo(SyncMessage message) {
        if (!isEnabled || message == null || message.leg == null || message.leg != followed || !isAttached())
            return;
        GeoPoint position = message.leg.getPointAt(System.currentTimeMillis(), null, true);
        if (position == null)
            return;
        MapOptions options = new MapOptions();
        options.points = new GeoPoint[]{position};
        options.defaultZoom = mapView.getZoomLevel();
        mapView.zoom(options);
    }
}
