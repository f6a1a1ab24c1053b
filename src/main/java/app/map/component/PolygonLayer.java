/*
 * Holds a polyline's points and colours, plus the widths, z-order, style and visibility used to
 * draw it as a PolygonOverlay. The overlay starts null. PolylineMapObject.attach builds it from
 * these fields and adds it to the map. detach here only drops the reference;
 * PolylineMapObject.detach takes the overlay off the map first.
 */
package app.map.component;

import de.talnolor.data.GeoPoint;

import app.map.engine.core.layer.MapLayer2;
import app.map.engine.core.layer.PolygonOverlay;
import app.map2.LineStyle;
import app.map2.MapPolyline;
import app.map.api.MapController;
import app.map.model.component.MapObjectComponent;

import java.util.List;

public class PolygonLayer implements MapObject, MapObjectComponent {

    public final MapController mapController;
    public PolygonOverlay overlay;

    public List<GeoPoint> points;
    public int strokeColor;
    public int fillColor;
    public LineStyle lineStyle;
    /**
     * Widths read when attach builds the overlay; an invisible layer gets selected width 0
     * instead.
     */
    public float normalWidth = 7;
    public float selectedWidth = 9;
    public float zOrder = 0;        // z-index
    public boolean visible = true;

    public PolygonLayer(MapPolyline polyline, MapController mapController) {
        this.mapController = mapController;
        overlay = null;

        points = polyline.path.points;

        // Fill takes polyline.priority, which holds the line colour, and stroke takes colorBg.
        fillColor = polyline.priority;
        strokeColor = polyline.colorBg;
    }

    @Override
    public void detach() {
        overlay = null;
    }

    @Override
    public MapLayer2 getLayer() {
        return overlay;
    }

    @Override
    public float getZOrder() {
        return zOrder;
    }
}
