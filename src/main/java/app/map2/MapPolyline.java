/*
 * Mutable description of a line to draw on the map: points wrapped in a GeoPath, colour, a solid
 * stroked style, priority and z-index 0. Width and highlight stay 0 and false until set.
 */
package app.map2;

import androidx.annotation.NonNull;

import de.talnolor.data.GeoPoint;

import app.model2.GeoPath;

import java.util.List;

public class MapPolyline implements MapShape {

    public GeoPath path;
    public int colorBg;
    public float width;
    public LineStyle style;
    public int priority;
    public int zIndex;
    public boolean highlight;


    public MapPolyline(@NonNull List<GeoPoint> geoPoints, int colorBg, int priority) {
        this.path = new GeoPath(geoPoints);
        this.colorBg = colorBg;
        this.style = LineStyle.SOLID_STROKED;
        this.priority = priority;
        this.zIndex = 0;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }
}
