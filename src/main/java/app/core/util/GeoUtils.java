/*
 * Computes great-circle distances with the haversine formula on a sphere of 6371 km radius,
 * rounded to whole metres; distanceBetween just delegates to distance.
 */
package app.core.util;

import de.talnolor.data.GeoPoint;

/**
 * Distances on the earth's surface.
 */
public final class GeoUtils {

    private static final double EARTH_RADIUS_METERS = 6371000.0d;

    private GeoUtils() {
    }

    /** The great circle distance between the points in metres, rounded. */
    public static int distance(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Math.min clamps sqrt(h) to 1 so asin stays defined when rounding lifts it slightly above
        // 1 for near-antipodal points.
        return (int) Math.round(2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1.0d, Math.sqrt(h))));
    }

    public static int distanceBetween(GeoPoint a, GeoPoint b) {
        return distance(a, b);
    }
}
