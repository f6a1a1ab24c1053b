/*
 * Holds a latitude and longitude rectangle as four micro degree bounds. The constructor sorts the
 * corners, so every query can rely on min being at most max. For example, corners at 52.5,13.4 and
 * 48.1,11.6 become latitudes 48100000 to 52500000 and longitudes 11600000 to 13400000.
 */
package de.talnolor.data;

import java.io.Serializable;

/**
 * A rectangle of latitude and longitude, given by two opposite corners in any order.
 */
public class GeoRect implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int minLatE6;
    private final int minLonE6;
    private final int maxLatE6;
    private final int maxLonE6;

    /**
     * Each axis is sorted on its own, so corners given as north west and south east yield the same
     * bounds as south west and north east.
     */
    public GeoRect(GeoPoint corner1, GeoPoint corner2) {
        minLatE6 = Math.min(corner1.getLatitudeE6(), corner2.getLatitudeE6());
        maxLatE6 = Math.max(corner1.getLatitudeE6(), corner2.getLatitudeE6());
        minLonE6 = Math.min(corner1.getLongitudeE6(), corner2.getLongitudeE6());
        maxLonE6 = Math.max(corner1.getLongitudeE6(), corner2.getLongitudeE6());
    }

    public int getMinLatE6() {
        return minLatE6;
    }

    public int getMinLonE6() {
        return minLonE6;
    }

    public int getMaxLatE6() {
        return maxLatE6;
    }

    public int getMaxLonE6() {
        return maxLonE6;
    }

    public double getMinLatitude() {
        return minLatE6 / 1000000.0d;
    }

    public double getMinLongitude() {
        return minLonE6 / 1000000.0d;
    }

    public double getMaxLatitude() {
        return maxLatE6 / 1000000.0d;
    }

    public double getMaxLongitude() {
        return maxLonE6 / 1000000.0d;
    }

    /**
     * These four return the same values as getMinLatitude and its siblings under a second set of
     * names.
     */
    public double getLatitudeMin() {
        return getMinLatitude();
    }

    public double getLongitudeMin() {
        return getMinLongitude();
    }

    public double getLatitudeMax() {
        return getMaxLatitude();
    }

    public double getLongitudeMax() {
        return getMaxLongitude();
    }

    public GeoPoint center() {
        // The sum is taken as long, so it cannot overflow int. Dividing truncates toward zero:
        // latitudes 48100000 and 52500000 give a center at 50300000.
        return new GeoPoint((int) (((long) minLatE6 + maxLatE6) / 2), (int) (((long) minLonE6 + maxLonE6) / 2));
    }

    /** Whether the point lies inside or on the border. */
    public boolean contains(int latE6, int lonE6) {
        // All four borders are inclusive. Because the bounds are sorted, a rectangle never wraps
        // across the 180th meridian: corners at 170 and -170 degrees span the 340 degrees between
        // them.
        return latE6 >= minLatE6 && latE6 <= maxLatE6 && lonE6 >= minLonE6 && lonE6 <= maxLonE6;
    }

    public boolean contains(GeoPoint point) {
        return contains(point.getLatitudeE6(), point.getLongitudeE6());
    }

    /** The south west and the north east corner. */
    public GeoPoint[] getCorners() {
        // These corners are built with the int constructor, so the stored micro degrees are used
        // as they are, without rounding again.
        return new GeoPoint[]{new GeoPoint(minLatE6, minLonE6), new GeoPoint(maxLatE6, maxLonE6)};
    }

    /**
     * Returns the same corners as getCorners, in a new array on each call.
     */
    public GeoPoint[] toPoints() {
        return getCorners();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GeoRect)) {
            return false;
        }
        GeoRect r = (GeoRect) o;
        // Compares the sorted bounds, so two rectangles built from the same corners in swapped
        // order are equal.
        return minLatE6 == r.minLatE6 && minLonE6 == r.minLonE6 && maxLatE6 == r.maxLatE6 && maxLonE6 == r.maxLonE6;
    }

    @Override
    public int hashCode() {
        // Hashes the same four bounds that equals compares, so equal rectangles hash alike.
        return ((minLatE6 * 31 + minLonE6) * 31 + maxLatE6) * 31 + maxLonE6;
    }
}
