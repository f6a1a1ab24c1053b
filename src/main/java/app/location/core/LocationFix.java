/*
 * Base type for a location fix. Subclasses supply point() and accuracy(), and every other getter
 * here reads one of the two. Coordinates come either as degrees or as E6 integers, which toString
 * divides by one million for display.
 */
package app.location.core;

import de.talnolor.data.GeoPoint;

public abstract class LocationFix {

    public abstract GeoPoint point();

    public abstract int accuracy();

    public enum AccuracyUnit {
        UNKNOWN,
        METERS,
        BINARY
    }

    public int latitudeE6() {
        return point().getLatitudeE6();
    }

    public int longitudeE6() {
        return point().getLongitudeE6();
    }

    // Callers name the position and accuracy of a fix in several ways; all read point() and
    // accuracy().

    public GeoPoint getPoint() {
        return point();
    }

    public GeoPoint getGeoPoint() {
        return point();
    }

    public GeoPoint getPosition() {
        return point();
    }

    public GeoPoint getLocation() {
        return point();
    }

    public int getAccuracy() {
        return accuracy();
    }

    public double getLatitude() {
        return point().getLatitude();
    }

    public double getLongitude() {
        return point().getLongitude();
    }

    /**
     * getX is the longitude and getY the latitude, both in E6 units.
     */
    public int getX() {
        return longitudeE6();
    }

    public int getY() {
        return latitudeE6();
    }

    @Override
    public String toString() {
        // Requires the fix to be a PlatformLocationFix. Example: latitudeE6 52520008 prints as
        // 52.520008, and a fix without bearing prints -1.
        PlatformLocationFix platformFix = (PlatformLocationFix) this;
        return getClass().getSimpleName() + ": <Lat , Lon: "
                + latitudeE6() / 1E6 + ", "
                + longitudeE6() / 1E6 + "> <Bearing: "
                + (!platformFix.location.hasBearing() ? -1 : (int) platformFix.location.getBearing())
                + ">";
    }
}
