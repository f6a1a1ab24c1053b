/*
 * Describes a circle to draw on the map: centre, radius, fill colour, stroke width and style,
 * z-order and highlight. equals and hashCode cover all seven fields, so circles with the same
 * values compare equal. Width, style, zIndex and highlight can still change, and changing one
 * alters the hash.
 */
package app.map2;

import de.talnolor.data.GeoPoint;

import kotlin.jvm.internal.Intrinsics;

public final class MapCircle implements MapShape {

    public final GeoPoint center;
    public int zIndex;
    public final int colorBg;
    public boolean highlight;
    public final float radius;
    public float width;
    public LineStyle style;


    // bits of defaultsMask select default values: 0x10 style, 0x20 zIndex, 0x40 highlight
    public MapCircle(GeoPoint center, float radius, int colorBg, float width, LineStyle style, int zIndex, boolean highlight, int defaultsMask) {
        // A set bit overrides the passed argument. For example, mask 0x30 gives DASHED_STROKED and
        // zIndex 0 but keeps the given highlight.
        if ((defaultsMask & 0x10) != 0) {
            style = LineStyle.DASHED_STROKED;
        }
        int zIndexValue = (defaultsMask & 0x20) != 0 ? 0 : zIndex;
        boolean highlightValue = (defaultsMask & 0x40) != 0 ? false : highlight;
        this.center = center;
        this.radius = radius;
        this.colorBg = colorBg;
        this.width = width;
        this.style = style;
        this.zIndex = zIndexValue;
        this.highlight = highlightValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MapCircle) {
                MapCircle other = (MapCircle) o;
                // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
                // matches floatToIntBits in hashCode.
                if (Intrinsics.areEqual(center, other.center) && Float.compare(radius, other.radius) == 0
                        && colorBg == other.colorBg && Float.compare(width, other.width) == 0
                        && Intrinsics.areEqual(style, other.style) && zIndex == other.zIndex
                        && highlight == other.highlight) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null centre or style adds 0, in step with Intrinsics.areEqual treating two nulls as
        // equal.
        int result = (center != null ? center.hashCode() : 0) * 31;
        result = ((Float.floatToIntBits(radius) + result) * 31 + colorBg) * 31;
        result = (Float.floatToIntBits(width) + result) * 31;
        result = ((result + (style != null ? style.hashCode() : 0)) * 31 + zIndex) * 31;
        return result + (highlight ? 1 : 0);
    }

    @Override
    public String toString() {
        return "MapCircle(center=" + center + ", radius=" + radius + ", colorBg=" + colorBg
                + ", width=" + width + ", style=" + style + ", zIndex=" + zIndex
                + ", highlight=" + highlight + ")";
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }
}
