/*
 * Passes a point and location type on to ReverseGeocoder and hands the resulting location to the
 * receiver, which is called on the geocoder's worker thread rather than the caller's.
 */
package app.location.core.lookup;

import android.content.Context;

import de.talnolor.data.GeoPoint;

import app.location.geocode.ReverseGeocoder;

/**
 * Resolves the points of position fixes to locations.
 */
public class LocationFinder {

    private final ReverseGeocoder geocoder;

    public LocationFinder(Context context) {
        this.geocoder = new ReverseGeocoder(context);
    }

    public void locate(GeoPoint point, int type, LocationReceiver receiver) {
        geocoder.reverseGeocode(point, type, receiver::receive);
    }
}
