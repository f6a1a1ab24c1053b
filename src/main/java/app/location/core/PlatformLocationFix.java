/*
 * Wraps an android.location.Location as a LocationFix. point() builds a new GeoPoint from its
 * latitude and longitude on each call. accuracy() truncates the float accuracy toward zero, e.g.
 * 12.9 becomes 12.
 */
package app.location.core;

import android.location.Location;

import de.talnolor.data.GeoPoint;

public class PlatformLocationFix extends LocationFix {
    public Location location;

    @Override
    public int accuracy() {
        return (int) location.getAccuracy();
    }

    public PlatformLocationFix(Location location) {
        this.location = location;
    }

    @Override
    public GeoPoint point() {
        return new GeoPoint(this.location.getLatitude(), this.location.getLongitude());
    }
}
