/*
 * Keeps the state of a route line drawn as a primary polyline and an optional secondary one,
 * caching color, width, zIndex and visibility so that PolylineMapObject can rebuild both lines
 * after they are removed. While a primary Polyline exists, visibility and zIndex are read from it;
 * otherwise the cached fields answer.
 */
package app.map.overlay;


import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import de.talnolor.messaging.FcmExecutors;

import de.talnolor.data.GeoPoint;

import app.map2.LineStyle;
import app.map2.MapPolyline;
import app.map.api.MapController;
import app.map.component2.MapComponent;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class PolylineComponent implements MapComponent {

    public List<GeoPoint> points;
    public final MapController styling;

    public float startWidth = 0;
    public int color;
    public float endWidth = 0;
    public float primaryAlpha;
    public float secondaryAlpha;
    public int zIndex;

    public boolean visible = false;

    public Polyline primary;
    public Polyline secondary;
    public boolean hasSecondary = false;

    public LineStyle style = LineStyle.SOLID_STROKED;

    public PolylineComponent(MapPolyline mapPolyline, Polyline primary, Polyline secondary, MapController styling) {
        this.styling = styling;
        this.primary = primary;
        this.secondary = secondary;
        this.hasSecondary = secondary != null;
        this.points = mapPolyline.path.points;
        this.color = mapPolyline.priority;
        this.zIndex = mapPolyline.colorBg;

        // Values are cached from the live polylines so they outlast removal: primaryAlpha holds
        // the primary's width and startWidth its zIndex.
        if (primary != null) {
            this.primaryAlpha = primary.getWidth();
            this.startWidth = primary.getZIndex();
            this.visible = primary.isVisible();
        }
        if (secondary != null) {
            // For the secondary, secondaryAlpha holds the width and endWidth the zIndex.
            this.secondaryAlpha = secondary.getWidth();
            this.endWidth = secondary.getZIndex();
        }

        // the path must carry a point list
        Objects.requireNonNull(this.points.hashCode());
    }

    public static List<PatternItem> toPatternItems(LineStyle style) {
        if (style == null) return null;
        else return FcmExecutors.toStrokePattern(style);
    }

    public final List<LatLng> getLatLngs() {
        // Builds a fresh list on each call, with one LatLng per point in order; a null or empty
        // point list gives an empty list.
        LinkedList<LatLng> list = new LinkedList<>();
        if (this.points == null) return list;
        for (GeoPoint point : this.points) {
            list.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        return list;
    }

    public boolean isVisible() {
        if (primary == null) {
            return visible;
        } else {
            return primary.isVisible();
        }
    }

    public void setStyle(LineStyle style) {
        this.style = style;
        // Only the primary line is restyled; without one, the style is just stored for the next
        // attach.
        if (primary != null) {
            Polyline p = this.primary;
            List<PatternItem> items = toPatternItems(style);
            p.setPattern(items);
        }
    }

    @Override
    public float getAngle() {
        if (primary == null) return startWidth;
        return primary.getZIndex();
    }

}
