/*
 * Holds the settings for one map circle, copied from a MapCircle, plus the Circle that
 * CircleMapObject.attach adds to the map later; getAngle exposes the raised zIndex.
 */
package app.map.overlay;

import com.google.android.gms.maps.model.Circle;

import de.talnolor.data.GeoPoint;

import app.map2.LineStyle;
import app.map2.MapCircle;
import app.map.component2.AngleSource;

public final class CircleComponent implements AngleSource {
    public GeoPoint center;
    public float radius;
    public int fillColor;
    public float strokeWidth;
    public float zIndex;
    public LineStyle style;

    /**
     * Null until CircleMapObject.attach runs.
     */
    public Circle circle;

    public CircleComponent(MapCircle circle) {
        this.center = circle.center;
        this.radius = circle.radius;
        this.fillColor = circle.colorBg;
        this.strokeWidth = circle.width;
        // magic number elevation for circles
        this.zIndex = circle.zIndex + 1005.0F;
        this.style = circle.style;
    }

    @Override
    public float getAngle() {
        return zIndex;
    }

}
