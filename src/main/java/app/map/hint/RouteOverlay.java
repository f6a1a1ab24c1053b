/*
 * Base class for overlays that draw a route. Subclasses supply the polylines and routable items.
 * This class turns trip segments into styled MapPolyline objects and draws marker bitmaps.
 * beforeBuild creates the route colour and paints, build2 stores buildPolylines into markers and
 * buildItems into items4, and afterBuild posts a LoadingTask for those items. Path sections first
 * get a style wherever they lack a product, then consecutive pieces that join end to start with an
 * equal style are merged into one polyline. The marker helpers build start, stopover and icon
 * bitmaps from dimension resources; createStopoverMarker needs the paints from beforeBuild.
 */
package app.map.hint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.mapcore.R;

import app.core.util.AccessibilityUtils;
import app.util.AppUtils;
import app.core.util.IconBuilder;
import app.core.util.LineStyleHelper;

import app.map2.LineStyle;
import app.map2.MapCallbacks;
import app.map2.MapPolyline;
import app.model2.LineStyles;
import app.model2.PathSegment;
import app.model2.Routable;
import app.model2.RouteProduct;
import app.model2.Trip2;
import app.model2.TripSegment;
import app.model2.Vehicle;
import app.model2.StyleBuilder;
import app.core.data.style.StyleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class RouteOverlay extends AbstractMapOverlay {

    /**
     * Used as a section line's background when the section has no own colour, or when
     * configuration demands the resource colour.
     */
    public int routeColor;
    /**
     * Also sets the stopover stroke width and shrinks the circle radius so the stroke stays inside
     * the bitmap.
     */
    public float outlineWidth;
    public Paint fillPaint;
    public Paint strokePaint;
    public Paint bitmapPaint;
    /**
     * Filled by build2 and read by showLoadingNotification.
     */
    public Vector<Routable> items4;

    public RouteOverlay(Context context, MapCallbacks callback) {
        super(context, callback);
    }

    @Override
    public void beforeBuild() {
        routeColor = context.getColor(R.color.haf_map_route_background);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // -1 is opaque white in ARGB, giving stopover markers a white centre.
        fillPaint.setColor(-1);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlineWidth = context.getResources().getDimension(R.dimen.haf_map_marker_stopover_outline);
        strokePaint.setStrokeWidth(outlineWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void build2() {
        markers = buildPolylines();
        items4 = buildItems();
    }

    @Override
    public void afterBuild() {
        showLoadingNotification();
    }

    public abstract Vector<MapPolyline> buildPolylines();

    public abstract Vector<Routable> buildItems();

    /**
     * Builds one straight polyline from the departure, through the intermediate stops of a Trip2,
     * to the arrival. The stop loop covers indices 1 to count-2, so with 5 stops it adds stops 1,
     * 2 and 3.
     */
    public void addSectionLine(TripSegment section, Vector<MapPolyline> _polylines) {
        List<GeoPoint> points = new ArrayList<GeoPoint>();

        points.add(section.getDeparture().getLocation().getPoint());

        if (section instanceof Trip2) {
            Trip2 trip = (Trip2) section;
            //Stops
            for (int i = 1; i < trip.getCount() - 1; i++) {
                points.add(trip.getStop(i).getLocation().getPoint());
            }
        }

        points.add(section.getArrival().getLocation().getPoint());

        IconBuilder iconBuilder = new IconBuilder(context, section);
        int lineBg = iconBuilder.getColor();
        // A zero colour from the IconBuilder, or the MAP_LINEBACKGROUND_FROM_RESOURCE flag, falls
        // back to routeColor. Subclasses that return false from usesLineBackground get no
        // background at all.
        if (usesLineBackground(section)) {
            boolean stopoverMap = MainConfig.instance.getBoolean("MAP_LINEBACKGROUND_FROM_RESOURCE", false);

            if (lineBg == 0 || stopoverMap) {
                lineBg = routeColor;
            }
        } else {
            lineBg = 0;
        }

        MapPolyline mp = new MapPolyline(points, lineBg, getLineWidth(section));
        // Dotted product lines get a dotted stroke. Every other line keeps the MapPolyline default
        // style.
        if (section.getProduct().getLineStyle() == TalnolorDataTypes.LineStyle.DOTTED) {
            mp.style = LineStyle.DOTTED_STROKED;
        }
        _polylines.add(mp);

    }

    /**
     * Gives unstyled path pieces the section's style first, so that merging and drawing always
     * find a product. The result is added without highlight.
     */
    public void addSectionPolylines(TripSegment section, Vector<MapPolyline> _polylines) {
        LineStyleHelper styleBuilder = new LineStyleHelper(context, section, section.getProduct());
        fillLineStyles(styleBuilder, section.getProduct().getLineStyle(), section.getPathSet().getItems());
        addPolylines(section.getPathSet().getItems(), _polylines, false);
    }

    /**
     * Merges the pieces, then derives each polyline's two colour values and style from the
     * segment's product. Highlighting clears the background and sets the second value to 50%
     * alpha. On displays scaled below 1.24, a missing non-highlighted background becomes the
     * signet text colour, and both alphas may be overridden from configuration.
     */
    public final void addPolylines(List<PathSegment> segments, Vector<MapPolyline> _polylines, boolean highlight) {
        List<PathSegment> finalPolylines = mergeSegments(segments);

        for (PathSegment segment : finalPolylines) {

            int lineBg = segment.product.getBackgroundColor();

            int lineFg = segment.product.getWidth();

            if (highlight) {
                // highlighted lines get no background and a half-transparent foreground
                lineBg = 0;
                // 50 percent becomes round(127.5) = 128 alpha.
                lineFg = withAlpha(lineFg, 50);
            }

            if (AppUtils.getDisplayScale() < 1.24) {
                if (!highlight && lineBg == 0) {
                    lineBg = context.getColor(R.color.haf_product_signet_text);
                }

                // The default of -1 leaves each colour's own alpha unchanged.
                lineBg = withAlpha(lineBg, MainConfig.instance.configStore.getInt("MAP_POLYLINE_BACKGROUND_ALPHA_PERCENTAGE", -1));
                lineFg = withAlpha(lineFg, MainConfig.instance.configStore.getInt("MAP_POLYLINE_FOREGROUND_ALPHA_PERCENTAGE", -1));
            }

            MapPolyline mapPolyline = new MapPolyline(segment.points, lineBg, lineFg);
            mapPolyline.highlight = highlight;
            if(segment.product.getLineStyle() == TalnolorDataTypes.LineStyle.DOTTED) {
                mapPolyline.style = LineStyle.DOTTED_STROKED;
            } else {
                mapPolyline.style = LineStyle.SOLID_STROKED;
            }

            // The product decides stacking order among the polylines.
            mapPolyline.zIndex = segment.product.getZIndex();

            _polylines.add(mapPolyline);
        }
    }

    /**
     * A negative percent keeps the colour's alpha; otherwise the percent is scaled to 0-255 and
     * capped. 40 gives round(102.0) = 102, and 200 gives 510, capped to 255. The RGB channels are
     * never changed.
     */
    public final int withAlpha(int color, int percent) {
        int a = Color.alpha(color);
        if (percent >= 0) {
            a = Math.min(Math.round(percent * 255.0f / 100.0f), 255);
        }

        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }


    /**
     * Only pieces without a product are filled in. Pieces that already have one keep it. The style
     * carries the section's line style plus colour, width and priority from the IconBuilder.
     */
    public final void fillLineStyles(IconBuilder iconBuilder, TalnolorDataTypes.LineStyle style, List<PathSegment> segments) {
        for (int i = 0; i < segments.size(); i++) {
            PathSegment segment = segments.get(i);
            if (segment.product == null) {
                StyleBuilder styleBuilder = new StyleBuilder();
                styleBuilder.lineStyle = style;
                styleBuilder.color = iconBuilder.getColor();
                styleBuilder.width = iconBuilder.getWidth() == -1 ? iconBuilder.getColor() : iconBuilder.getWidth();
                styleBuilder.priority = iconBuilder.getPriority();

                StyleConfig styleConfig = new StyleConfig(iconBuilder.icon);
                styleConfig.color = iconBuilder.getColor();
                styleConfig.width = iconBuilder.getWidth();
                styleConfig.priority = iconBuilder.getPriority();
                // Fallback icons are attached only when the IconBuilder is not custom.
                if (!iconBuilder.custom) {
                    styleConfig.fallback = iconBuilder.fallbackIcons;
                }
                styleBuilder.config = styleConfig;

                segment.product = new StyleBuilder(styleBuilder);
            }
        }
    }

    /**
     * Places the colour icon inside a start marker, in one of two layouts. By default the icon is
     * drawn on top of the blank start marker, inset by the outline. When both the
     * MAP_ROUTE_SHOW_LOCATION_MARKER_ON_TOP flag and isLocationMarkerOnTop are true, the icon is
     * drawn first and the product marker is drawn over it.
     */
    public Bitmap createLocationMarker(int color) {
        if (!MainConfig.instance.getBoolean("MAP_ROUTE_SHOW_LOCATION_MARKER_ON_TOP", false) || !isLocationMarkerOnTop()) {
            int size = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_diameter);
            int outline = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_outline);

            int blanko = AppUtils.resolveAttribute(context, R.attr.mapLocationMarkerStartBlanko);
            Bitmap bitmap1 = AccessibilityUtils.createIconBitmap(context, blanko, size);
            Bitmap bitmap2 = AccessibilityUtils.createIconBitmap(context, color, size - (2 * outline));

            // Insets the icon by the outline on every side. With a 40 px marker and 4 px outline,
            // the 32 px icon fills 4 to 36.
            RectF rectF = new RectF(outline, outline, bitmap1.getWidth() - outline, bitmap1.getHeight() - outline);
            Bitmap bitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmap1, 0, 0, null);
            canvas.drawBitmap(bitmap2, null, rectF, bitmapPaint);
            return bitmap;
        } else {
            int size = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_diameter);
            int outline = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_outline);
            int blanko = AppUtils.resolveAttribute(context, R.attr.mapProdMarkerA);
            Bitmap bitmap1 = AccessibilityUtils.createIconBitmap(context, blanko, context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_marker_diameter));
            Bitmap bitmap2 = AccessibilityUtils.createIconBitmap(context, color, size - (2 * outline));

            // Centres a size-wide square inside the larger marker bitmap. With a 48 px marker and
            // size 40, dw is 4 and the icon spans 8 to 40.
            float dw = (bitmap1.getWidth() - size) / 2f;
            float dh = (bitmap1.getHeight() - size) / 2f;

            RectF rectF = new RectF(dw + outline, dh + outline, bitmap1.getWidth() - outline - dw, bitmap1.getHeight() - outline - dh);
            Bitmap bitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
            Canvas canvas = new Canvas(bitmap);
            // Icon first, then the marker, so the marker covers the icon wherever they overlap.
            canvas.drawBitmap(bitmap2, null, rectF, bitmapPaint);
            canvas.drawBitmap(bitmap1, 0, 0, null);
            return bitmap;
        }
    }

    public Bitmap createStopoverMarker(int color) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_stopover_diameter);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A radius of (size - outlineWidth)/2 keeps the centred stroke inside the bitmap. With
        // size 20 and outline 2, the radius is 9 and the stroke reaches 10.
        canvas.drawCircle(size / 2f, size / 2f, (size - outlineWidth) / 2f, fillPaint);
        // This changes the shared strokePaint, so its colour remains as the last call set it.
        strokePaint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, (size - outlineWidth) / 2f, strokePaint);
        return bitmap;
    }

    /**
     * A product icon (drawable) as a marker bitmap of the start marker's size; null without one.
     */
    public Bitmap createIconBitmap(int drawableRes) {
        // A zero resource id means there is no icon, and null is returned.
        if (drawableRes == 0) {
            return null;
        }
        return AccessibilityUtils.createIconBitmap(context, drawableRes, context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_marker_diameter));
    }

    public int getLineWidth(TripSegment section) {
        IconBuilder iconBuilder = new IconBuilder(context, section);
        return iconBuilder.getWidth();
    }

    /**
     * Joins consecutive pieces whose first point equals the previous piece's last point and whose
     * styles are equal per LineStyles. The joining point is kept twice. Pieces [a,b], [b,c] and
     * [d,e] with one style give [a,b,b,c] and [d,e]. An empty list gives an empty result. A piece
     * with no points throws on get(0).
     */
    public final List<PathSegment> mergeSegments(List<PathSegment> segments) {
        List<PathSegment> finalPolylines = new ArrayList<>();
        Vector<GeoPoint> points = null;
        GeoPoint last = null;
        RouteProduct lastLocation = null;
        int n = segments.size();
        for (int i = 0; i < n; i++) {
            PathSegment segment = segments.get(i);
            List<GeoPoint> partPoints = segment.points;

            RouteProduct location = segment.product;
            // last starts as null, so the first piece always opens a new run.
            if (!partPoints.get(0).equals(last) || !LineStyles.equal(location, lastLocation)) {
                if (points != null) {
                    finalPolylines.add(new PathSegment(points, lastLocation));
                }
                points = new Vector<>();
            }

            points.addAll(partPoints);
            last = partPoints.get(partPoints.size() - 1);
            // Flushes the open run after the final piece, because the loop only flushes when a new
            // run starts.
            if (i == n - 1) {
                finalPolylines.add(new PathSegment(points, location));
            }
            lastLocation = location;
        }
        return finalPolylines;
    }

    /**
     * Hook for subclasses. Returning false gives section lines no background.
     */
    public boolean usesLineBackground(TripSegment section) {
        return true;
    }

    public boolean isLocationMarkerOnTop() {
        return false;
    }

    public boolean shouldDrawSection(TripSegment section) {
        // A section is drawn only if it is visible on the map and either realgraph is enabled or
        // the section is a Vehicle.
        return section.isVisibleOnMap() && (MainConfig.instance.isRealgraphEnabled() || section instanceof Vehicle);
    }

    public void showLoadingNotification() {
        // Posts nothing when there is no callback or no routable items.
        if (callback != null && items4 != null && items4.size() > 0) {
            LoadingTask loadingTask = new LoadingTask(context, items4, this);
            callback.postAt(R.string.haf_map_notification_loading, loadingTask);
        }
    }
}
