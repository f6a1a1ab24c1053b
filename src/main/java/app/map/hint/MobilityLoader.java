/*
 * Loads the locations of a mobility map around one area and turns them into marker builders. The
 * constructor fixes the area inputs, and viewport may be set before start. run then picks the
 * area, turns it into a center and a radius in metres, sends one nearby request capped at
 * MAX_LOCATIONS, and reports through the callback. If the thread is interrupted, results and
 * errors are dropped.
 */
package app.map.hint;

import android.content.Context;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.maps.pojo.MobilityMap;

import app.map.state.MapState;
import app.map2.MarkerAnchor;
import app.map2.MarkerBuilder;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.request.hci.HciConnectionBuilder;

import java.util.Vector;

/**
 * Loads the locations of a mobility map around a center, or within bounds or the current
 * viewport, from the HCI backend, and hands them to the callback as map markers.
 */
public class MobilityLoader extends Thread {

    /**
     * Called on the thread that executes run. onLoadStarted comes first, then onStationsLoaded or
     * onError; a run that finds no area or is interrupted at its start makes no call at all.
     */
    public interface LoaderCallback {
        void onStationsLoaded(Vector<MarkerBuilder> stations);

        void onLoadStarted();

        void onError();
    }

    /** most locations asked for per load */
    public static final int MAX_LOCATIONS = 200;

    public final Context context;
    public final LoaderCallback callback;
    public final MobilityMap mobilityMap;
    public final MapSettings settings;
    public final GeoPoint[] bounds;
    public final GeoPoint center;
    public final int radius;
    public final boolean markers;
    /** the camera state to load for when neither center nor bounds are given */
    public MapState viewport;

    public MobilityLoader(Context context, LoaderCallback callback, MobilityMap mobilityMap, MapSettings settings,
                          GeoPoint[] bounds, boolean markers) {
        // Without a center the radius is 0, so run derives it from the bounds.
        this(context, callback, mobilityMap, settings, bounds, null, 0, markers);
    }

    public MobilityLoader(Context context, LoaderCallback callback, MobilityMap mobilityMap, MapSettings settings,
                          GeoPoint[] bounds, GeoPoint center, int radius, boolean markers) {
        // The thread keeps the application context, not the one passed in, for its whole run.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.mobilityMap = mobilityMap;
        this.settings = settings;
        this.bounds = bounds;
        this.center = center;
        this.radius = radius;
        this.markers = markers;
    }

    /**
     * Loading makes sense only for an enabled mobility map with an area to load.
     */
    public boolean needsLoading() {
        // A null enabled flag counts as enabled; only an explicit false stops loading.
        return mobilityMap != null && !Boolean.FALSE.equals(mobilityMap.getEnabled()) && area() != null;
    }

    /**
     * The order of choice is center first, then non-empty bounds, then the viewport's bounds; null
     * means there is nothing to load.
     */
    private GeoPoint[] area() {
        if (center != null)
            return new GeoPoint[]{center};
        if (bounds != null && bounds.length > 0)
            return bounds;
        if (viewport != null && viewport.getBounds().length > 0)
            return viewport.getBounds();
        return null;
    }

    @Override
    public void run() {
        GeoPoint[] area = area();
        if (area == null || isInterrupted())
            return;
        callback.onLoadStarted();

        // center and radius of the area: the given ones, or the middle of the bounds and the
        // distance from there to the farthest corner
        int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
        for (GeoPoint point : area) {
            minLat = Math.min(minLat, point.getLatitudeE6());
            maxLat = Math.max(maxLat, point.getLatitudeE6());
            minLon = Math.min(minLon, point.getLongitudeE6());
            maxLon = Math.max(maxLon, point.getLongitudeE6());
        }
        // The coordinates are summed as long so the addition cannot overflow int. For example,
        // latitudes 52400000 and 52600000 give a middle of 52500000.
        int latE6 = (int) (((long) minLat + maxLat) / 2);
        int lonE6 = (int) (((long) minLon + maxLon) / 2);
        // Without a radius, the radius is the distance from the southwest corner to the middle,
        // and it is at least 1. Bounds from 52.4/13.3 to 52.6/13.5 give a middle of 52.5/13.4 and
        // about 13000 m. A single point gives 0, raised to 1.
        int distance = radius > 0 ? radius : Math.max(1, (int) distanceMeters(minLat, minLon, latE6, lonE6));

        try {
            HciConnectionBuilder builder = PushUtils.createLocationRequest(context);
            HCIRequest request = builder.createNearbyRequest(latE6, lonE6, distance, MAX_LOCATIONS);
            HCIResult result = new HciClient(context).execute(new ContextHolder(context), request, null);
            Vector<Location> locations = builder.responseParser.parse(result, false);
            // A load interrupted during the request hands nothing to the callback.
            if (isInterrupted())
                return;
            Vector<MarkerBuilder> stations = new Vector<>(locations.size());
            for (Location location : locations) {
                // The markers flag picks the NORMAL anchor; without it every marker gets
                // DEACTIVATED.
                stations.add(new MarkerBuilder(location, null, markers ? MarkerAnchor.NORMAL : MarkerAnchor.DEACTIVATED));
            }
            callback.onStationsLoaded(stations);
        } catch (Exception e) {
            // Any failure in building, sending or parsing the request is reported as onError,
            // unless the thread was interrupted.
            if (!isInterrupted())
                callback.onError();
        }
    }

    /**
     * Haversine great-circle distance between two E6 coordinates, on a sphere of radius 6371000 m.
     */
    private static double distanceMeters(int lat1E6, int lon1E6, int lat2E6, int lon2E6) {
        double lat1 = Math.toRadians(lat1E6 / 1E6), lat2 = Math.toRadians(lat2E6 / 1E6);
        double dLat = lat2 - lat1, dLon = Math.toRadians((lon2E6 - lon1E6) / 1E6);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
