package app.map.projection;

import android.graphics.Point;

import de.talnolor.data.GeoPoint;

/**
 * Conversion between geo coordinates and the pixels of a map view.
 */
public interface Projection2 {
    GeoPoint pixelToGeo(float x, float y);

    Point toPixel(GeoPoint geoPoint, Point reuse);

    float metersToPixels(float meters);
}
