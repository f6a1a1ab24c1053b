/*
 * Converts between geographic points and pixels for a MapView with spherical Mercator formulas,
 * using a tile size scaled by screen density. Pixel coordinates put the world centre at the
 * origin, offset by the view's screen rect, except in toPixel, which measures from the view's
 * top-left corner. Methods that need the view return null while it has no size.
 */
package app.map.projection;

import android.graphics.Point;
import android.graphics.Rect;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

public class MapProjection implements Projection2 {

    public Rect viewRect = new Rect();
    public final MapView mapView;

    public MapProjection(MapView mapView) {
        this.mapView = mapView;
    }

    public final double clamp(double n, double minValue, double maxValue) {
        return Math.min(Math.max(n, minValue), maxValue);
    }

    public GeoPoint pixelToGeo(float x, float y) {
        return pixelToGeoAtZoom(x, y, getZoom());
    }

    public GeoPoint pixelToGeoAtZoom(float x, float y, int zoom) {

        if (mapView.getWidth() <= 0 || mapView.getHeight() <= 0) {
            return null;
        }
        // Writes the view's screen rect into the shared viewRect field on every call.
        mapView.getScreenRect(viewRect);

        // Half the world width at this zoom, so that coordinate 0 maps to the world centre.
        int offset = (worldSize(0) << zoom) / 2;
        // Shift by the visible rect origin and half the world size
        double newX = viewRect.left + offset;
        double newY = viewRect.top + offset;

        double xr = (newX + x) / (worldSize(0) << zoom) - .5;
        double t = .5 - ((newY + y) / (worldSize(0) << zoom));
        // Inverse Mercator. For example, viewRect at (0,0) with x = y = 0 gives xr = 0 and t = 0,
        // so lat = 90 − 360·atan(1)/π = 0 and lng = 0.
        final double lat = 90 - 360 * Math.atan(Math.exp(-t * 2 * Math.PI)) / Math.PI;
        final double lng = 360 * xr;

        return new GeoPoint(lat, lng);
    }

    public int worldSize(int z) {
        return tileSize() << z;
    }

    public int tileSize() {
        // Rounded to the nearest pixel: density 1.5 gives (int)(384 + 0.5) = 384, and density 2
        // gives 512.
        return (int) (256 * mapView.getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    public int getZoom() {
        return mapView.getZoom(false);
    }

    public final double latToY(double lat, int zoom) {
        double latRad = clamp(lat, -85.05112878, 85.05112878) * (Math.PI / 180);
        double sinLatRad = Math.sin(latRad);
        // Latitude 0 gives sin 0 and log 1 = 0, so y comes out as half the world size.
        double yRadAndFraction = 0.5 - Math.log((1.0 + sinLatRad) / (1.0 - sinLatRad)) / (4 * Math.PI);
        return yRadAndFraction * worldSize(zoom);
    }

    public final double lonToX(double lon, int zoom) {
        double lngDegAndFraction = (clamp(lon,-180, 180) + 180) / 360;
        // fraction of the world width times the world size in pixels
        return lngDegAndFraction * worldSize(zoom);
    }

    public float metersToPixels(float meters) {
        double latitude = mapView.getMapCenter().getLatitudeE6() / 1E6;

        int zoom = getZoom();

        latitude = clamp(latitude, -85.05112878, 85.05112878);

        // meters per pixel: equator length scaled by cos(latitude), divided by the world size in pixels
        return meters / (float) (Math.cos(latitude * Math.PI / 180) * 4.007501668557849E7 / (tileSize() << zoom));
    }

    public Point toPixel(GeoPoint geoPoint, Point reuse) {
        if (mapView.getWidth() <= 0 || mapView.getHeight() <= 0) {
            return null;
        }
        if (reuse == null) {
            reuse = new Point();
        }

        GeoPoint center = mapView.getMapCenter();

        // World pixel of the view's top-left corner: the centre's position minus half the view
        // size.
        double cX = (lonToX(center.getLongitudeE6() / 1E6, getZoom())) - (mapView.getWidth() >> 1);
        double cY = latToY(center.getLatitudeE6() / 1E6, getZoom()) - (mapView.getHeight() >> 1);
        reuse.x = (int) (lonToX(geoPoint.getLongitudeE6() / 1E6, getZoom()) - cX);
        // A point equal to the map centre therefore lands at (width/2, height/2).
        reuse.y = (int) (latToY(geoPoint.getLatitudeE6() / 1E6, getZoom()) - cY);

        return reuse;
    }

    public Point toPixelAtZoom(GeoPoint geoPoint, Point reuse, int zoom) {
        Point ownReuse = new Point();
        ownReuse.x = (int) lonToX(geoPoint.getLongitudeE6() / 1E6, zoom);
        ownReuse.y = (int) latToY(geoPoint.getLatitudeE6() / 1E6, zoom);

        int offset = -(worldSize(0) << zoom) / 2;
        // Shifts to the world-centre origin used by pixelToGeoAtZoom, so lat 0, lng 0 becomes
        // (0,0). A new Point is returned, and reuse is left unchanged.
        ownReuse.offset(offset, offset);

        return ownReuse;
    }
}
