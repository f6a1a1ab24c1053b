/*
 * Copies a MapCircle's properties into mutable fields and creates a CircleOverlay, bound to this
 * component, as its map layer.
 */
package app.map.component;

import de.talnolor.data.GeoPoint;

import app.map.engine.core.layer.CircleOverlay;
import app.map.engine.core.layer.MapLayer2;
import app.map2.LineStyle;
import app.map2.MapCircle;
import app.map.model.component.MapObjectComponent;

public final class CircleComponent implements MapObjectComponent {
    public GeoPoint center;
    public float radius;
    public int color;
    public float strokeWidth;
    public float zIndex;
    public LineStyle style;
    public final MapLayer2 layer;
    @Override
    public float getZOrder() {
        return this.zIndex;
    }

    public CircleComponent(MapCircle circle) {
        this.center = circle.center;
        this.radius = circle.radius;
        this.color = circle.colorBg;
        this.strokeWidth = circle.width;
        // The circle's own zIndex is offset by 1005, so a circle with zIndex 2 gets 1007.
        this.zIndex = 1005 + circle.zIndex;
        this.style = circle.style;
        // Built last, so the overlay receives this component with every field already assigned.
        this.layer = (MapLayer2)(new CircleOverlay(this));

    }
}
