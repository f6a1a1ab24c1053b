/*
 * Turns a journey into map content: polylines for its route, a Routable item when no usable path
 * exists, and markers for line symbols and stops. beforeBuild caches the journey's route set in
 * route, and buildItems and build2 read that field, so beforeBuild has to run before them;
 * buildPolylines reads the route set from the journey itself. When a path exists, its segments
 * drive both the polylines and the line markers, and stop markers fill in the rest.
 */
package app.map.hint;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.mapcore.R;

import app.core.util.IconBuilder;
import app.core.util.LineStyleHelper;

import app.map2.MapCallbacks;
import app.map2.MapPolyline;
import app.map2.MarkerAnchor;
import app.map2.MarkerBuilder;
import app.model2.Icon;
import app.model2.Journey;
import app.model2.PathSegment;
import app.model2.RoutePath;
import app.model2.RouteProduct;
import app.model2.RouteSet;
import app.model2.Routable;
import app.model2.Stop2;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Vector;

/**
 * A map overlay that displays the markers and the polyline of a {@link Journey}.
 */
public class RouteMarkerLayer extends RouteOverlay {
    public Journey journey;
    public RouteSet route;
    /**
     * When true, no stop markers are added, but line symbol markers are still built.
     */
    public boolean hideStops;

    public RouteMarkerLayer(Context context, @NonNull Journey journey, @NonNull MapCallbacks mapLoadingCallback, boolean hideStops) {
        super(context, mapLoadingCallback);
        this.journey = journey;
        this.hideStops = hideStops;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RouteMarkerLayer)) return false;
        RouteMarkerLayer other = (RouteMarkerLayer) obj;
        // Route and the built items play no part, so layers for equal journeys with the same
        // hideStops flag are equal.
        return hideStops == other.hideStops && Objects.equals(journey, other.journey);
    }

    @CallSuper
    @Override
    public void beforeBuild() {
        super.beforeBuild();
        // Caches the route set for buildItems and build2, which use route without a null check.
        route = journey.getRouteSet();
    }

    @Override
    public int hashCode() {
        return (journey != null ? journey.hashCode() : 0) * 31 + (hideStops ? 1 : 0);
    }

    /**
     * Builds polylines for the route.
     * If a path is available, they are built from its segments;
     * otherwise, the route is drawn as a line connecting the stops.
     */
    @NonNull
    @Override
    public Vector<MapPolyline> buildPolylines() {
        Vector<MapPolyline> tempPolylines = new Vector<>();
        if (journey.getRouteSet().hasPath() && MainConfig.instance.isRealgraphEnabled()) {
            // Line styles are filled in on the segment list first, and only then are polylines
            // created from that same list, with hideStops passed along.
            fillLineStyles(new LineStyleHelper(context, journey, journey.getProduct()), TalnolorDataTypes.LineStyle.SOLID, journey.getRouteSet().getPath().getSegmentList());
            addPolylines(journey.getRouteSet().getPath().getSegmentList(), tempPolylines, hideStops);
        } else {
            ArrayList<GeoPoint> coordinates = new ArrayList<>();
            RouteSet stops = journey.getRouteSet();
            // Fallback: a single straight polyline through every stop's location, in route order.
            for (int i = 0; i < stops.getCount(); i++) {
                Location location = stops.getStop(i).getLocation();
                coordinates.add(new GeoPoint(location));
            }
            IconBuilder iconBuilder = new IconBuilder(context, journey);
            int lineColor = iconBuilder.getLineColor();
            boolean detailedBackground = MainConfig.instance.getBoolean("MAP_LINEBACKGROUND_FROM_RESOURCE", false);
            // A line color of 0 (none set) or the resource-background setting falls back to
            // routeColor; the border color is kept either way.
            if (lineColor == 0 || detailedBackground) {
                lineColor = routeColor;
            }
            int borderColor = iconBuilder.getBorderColor();
            tempPolylines.add(new MapPolyline(coordinates, lineColor, borderColor));
        }
        return tempPolylines;
    }

    @NonNull
    @Override
    public Vector<Routable> buildItems() {
        Vector<Routable> addedItems = new Vector<>();
        RoutePath path = route.getPath();
        // Adds the route set itself when it has no path or an empty one, and only with realgraph
        // enabled; a route that reports a path while getPath returns null adds nothing.
        if ((!route.hasPath() || path != null && path.isEmpty()) && MainConfig.instance.isRealgraphEnabled()) {
            addedItems.add(route);
        }
        return addedItems;
    }

    /**
     * Build new markers collection.
     * Create stop markers, circle marker for the final stop and line markers
     */
    @Override
    public void build2() {
        super.build2();
        // A fresh list on each build keeps repeated builds from stacking markers.
        items = new Vector<>();

        boolean lineMarkerDrawn = false;
        RoutePath path = route.getPath();
        if (path != null) {
            Vector<PathSegment> segments = route.getPath().getSegmentList();
            for (int i = 0; i < segments.size(); i++) {
                PathSegment segment = segments.get(i);
                Location location = segment.getLocation(0);
                RouteProduct lineSymbol = segment.product;
                // Segments without a product, a product icon or a first location get no marker; if
                // that is segment 0, no line marker replaces the start stop.
                if (lineSymbol == null || lineSymbol.getIcon() == null || location == null)
                    continue;

                final boolean tooMuch = i == 0;
                final Icon symbolToShow = lineSymbol.getIcon();
                final Bitmap markerBitmap = createIconBitmap(new IconBuilder(context, symbolToShow).buildIcon());

                MarkerBuilder marker = new MarkerBuilder(location, markerBitmap, tooMuch ? MarkerAnchor.START : MarkerAnchor.NORMAL);
                marker.setZIndex(segment.product.getZIndex());
                // The first segment's marker uses the START anchor and priority 4000, the same as
                // stop markers; later line markers get NORMAL and 1000.
                marker.priority = tooMuch ? 4000 : 1000;
                items.add(marker);
                // the first line marker replaces the start stop marker
                if (tooMuch) {
                    lineMarkerDrawn = true;
                }
            }
        }
        // Worked example: with three stops and a drawn first line marker, the loop runs i = 1 and
        // 2, giving a stopover marker and then the destination dot; without that marker, stop 0
        // also gets the journey icon with the START anchor.
        for (int i = lineMarkerDrawn ? 1 : 0; i < route.getCount(); i++) {
            Journey iconJourney = journey;
            Context context = this.context;
            IconBuilder iconBuilder = new IconBuilder(context, iconJourney);
            int borderColor = iconBuilder.getBorderColor();

            // Default for middle stops, replaced below for the first and last index; with a single
            // stop, index 0 is both, and the start branch wins.
            Bitmap markerBitmap = createStopoverMarker(borderColor);
            MarkerAnchor markerAnchor = MarkerAnchor.STOPOVER;

            if (i == 0) {
                markerBitmap = createIconBitmap(new IconBuilder(context, iconJourney).buildIcon());
                markerAnchor = MarkerAnchor.START;
            } else if (i == route.getCount() - 1) {
                Resources resources = context.getResources();
                int markerCircleDiameter = resources.getDimensionPixelSize(R.dimen.haf_map_marker_target_dot_diameter);
                // Destination marker: a filled circle in the journey's border color, as wide as
                // the configured dot diameter.
                markerBitmap = Bitmap.createBitmap(context.getResources().getDisplayMetrics(), markerCircleDiameter, markerCircleDiameter, Bitmap.Config.ARGB_8888);

                Paint circleBackgroundPaint = new Paint();
                circleBackgroundPaint.setColor(borderColor);
                circleBackgroundPaint.setStyle(Paint.Style.FILL);

                Canvas canvas = new Canvas(markerBitmap);
                canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, markerCircleDiameter / 2f, circleBackgroundPaint);
                markerAnchor = MarkerAnchor.DESTINATION;
            }

            Stop2 stopover = route.getStop(i);
            // Skips every stop when hideStops is set, and, when the config hides stops without
            // times, any stop whose arrival and departure are both 0 or less.
            if (hideStops || (MainConfig.instance.isHideStopsWithNoTimes() && stopover.getArrivalTime() <= 0 && stopover.getDepartureTime() <= 0))
                continue;

            MarkerBuilder markerBuilder = new MarkerBuilder(stopover.getLocation(), markerBitmap, markerAnchor);
            markerBuilder.priority = 4000;
            items.add(markerBuilder);
        }
    }

}
