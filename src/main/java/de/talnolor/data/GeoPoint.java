package de.talnolor.data;

import java.io.Serializable;

/**
 * A point on earth, held in micro degrees (degrees times 1,000,000) as the rest of the data
 * model does.
 */
public class GeoPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public GeoPoint(double latitude, double longitude) {
        this((int) Math.round(latitude * 1000000.0d), (int) Math.round(longitude * 1000000.0d));
    }

    /** The point of a location (its y is the latitude, its x the longitude). */
    public GeoPoint(Location location) {
        this(location.getY(), location.getX());
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    public double getLatitude() {
        return latitudeE6 / 1000000.0d;
    }

    public double getLongitude() {
        return longitudeE6 / 1000000.0d;
    }

    /** A nameless location of the given type at this point. */
    public Location asLocation(int type) {
        return new Location("", type, longitudeE6, latitudeE6);
    }

    /** Whether this point stands at these coordinates. */
    public boolean containsPoint(int latitudeE6, int longitudeE6) {
        return this.latitudeE6 == latitudeE6 && this.longitudeE6 == longitudeE6;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GeoPoint)) {
            return false;
        }
        GeoPoint other = (GeoPoint) o;
        return latitudeE6 == other.latitudeE6 && longitudeE6 == other.longitudeE6;
    }

    @Override
    public int hashCode() {
        return 31 * latitudeE6 + longitudeE6;
    }

    @Override
    public String toString() {
        return getLatitude() + "," + getLongitude();
    }
}
