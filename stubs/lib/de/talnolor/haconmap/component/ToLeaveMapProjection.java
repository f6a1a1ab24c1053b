package de.talnolor.haconmap.component;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;

import app.map.projection.MapProjection;

/**
 * Stand-in for the maker's map engine: the area the map center may take so that the view stays
 * within a box. A view larger than the box leaves only the box's center.
 */
public class ToLeaveMapProjection {
    public final MapProjection projection;
    public final GeoRect box;

    public ToLeaveMapProjection(MapProjection projection, GeoRect box) {
        this.projection = projection;
        this.box = box;
    }

    public GeoRect getBounds() {
        GeoPoint topLeft = projection.pixelToGeo(0, 0);
        GeoPoint bottomRight = projection.pixelToGeo(projection.mapView.getWidth(), projection.mapView.getHeight());
        if (topLeft == null || bottomRight == null) {
            return box;
        }
        int halfLat = Math.abs(topLeft.getLatitudeE6() - bottomRight.getLatitudeE6()) / 2;
        int halfLon = Math.abs(bottomRight.getLongitudeE6() - topLeft.getLongitudeE6()) / 2;
        GeoPoint center = box.center();
        int minLat = Math.min(box.getMinLatE6() + halfLat, center.getLatitudeE6());
        int maxLat = Math.max(box.getMaxLatE6() - halfLat, center.getLatitudeE6());
        int minLon = Math.min(box.getMinLonE6() + halfLon, center.getLongitudeE6());
        int maxLon = Math.max(box.getMaxLonE6() - halfLon, center.getLongitudeE6());
        if (minLat >= maxLat || minLon >= maxLon) {
            return new GeoRect(center, center);
        }
        return new GeoRect(new GeoPoint(minLat, minLon), new GeoPoint(maxLat, maxLon));
    }

    /** The point of the area nearest to the map center. */
    public GeoPoint[] toPoints(GeoRect area) {
        GeoPoint center = projection.mapView.getMapCenter();
        int lat = Math.max(area.getMinLatE6(), Math.min(area.getMaxLatE6(), center.getLatitudeE6()));
        int lon = Math.max(area.getMinLonE6(), Math.min(area.getMaxLonE6(), center.getLongitudeE6()));
        return new GeoPoint[]{new GeoPoint(lat, lon)};
    }
}
