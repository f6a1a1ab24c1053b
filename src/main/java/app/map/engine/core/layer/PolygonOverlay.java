package app.map.engine.core.layer;

import de.talnolor.data.GeoPoint;

import app.map2.LineStyle;

import java.util.List;

/**
 * Stand-in for the renderer's line overlay: points, width and colour, and an outline.
 */
public class PolygonOverlay extends MapLayer2 {
    public final List<GeoPoint> points;
    public float width;
    public final int color;
    public float outlineWidth;
    public final int outlineColor;
    public LineStyle style;

    public PolygonOverlay(List<GeoPoint> points, float width, int color, float outlineWidth, int outlineColor) {
        this.points = points;
        this.width = width;
        this.color = color;
        this.outlineWidth = outlineWidth;
        this.outlineColor = outlineColor;
    }

    /** Takes changed widths; the stand-in draws no lines, so there is nothing to redo. */
    public void update() {
    }

    public void setStyle(LineStyle style) {
        this.style = style;
    }
}
