/*
 * Map state that, on each draw, derives a zoom and a bounding box for the current view and writes
 * both into the shared MapOptions, where PointOverlay's getZoom and getBounds read them. The zoom
 * is the whole-number level at which the configured height and width spans fit the padded view,
 * taking the smaller of the two and no less than 0. The box is the visible latitude and longitude
 * span centred on the map centre. A disabled instance leaves the options untouched.
 */
package app.map.overlay2;

import android.graphics.Rect;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

import app.map.projection.MapProjection;
import app.map.projection.MapViewHolder;
import app.map.projection.Projection2;
import app.map.api.MapOptions;

public class BoundsOverlay extends PointOverlay {

    public final int maxHeightPx;
    public final int maxWidthPx;
    public final int paddingPx;
    public final boolean disabled;

    public BoundsOverlay(GeoPoint basePoint, MapOptions mapOption, int maxHeightPx, int maxWidthPx, int paddingPx, boolean disabled) {
        super(basePoint, mapOption);
        this.maxHeightPx = maxHeightPx;
        this.maxWidthPx = maxWidthPx;
        this.paddingPx = paddingPx;
        this.disabled = disabled;
    }


    @Override
    public void draw(MapView view) {
        if (disabled) {
            return;
        }

        Projection2 projection = view.projection;
        int tileSize = ((MapProjection) projection).tileSize();

        // Each axis gets its own world-span constant, and padding is removed from both sides of
        // the view.
        int heightZoom = (int) calcZoom(1.7010225756E08, maxHeightPx, view.getHeight() - paddingPx * 2, tileSize);
        int widthZoom = (int) calcZoom(3.6E08, maxWidthPx, view.getWidth() - paddingPx * 2, tileSize);
        // Takes the tighter of the two zooms. A view no larger than twice the padding makes
        // calcZoom return -Infinity or NaN. The int cast turns that into MIN_VALUE or 0, which the
        // max then lifts to 0.
        style.defaultZoom = Math.max(Math.min(heightZoom, widthZoom), 0.0F);

        // bounds of the visible map area around the map center
        GeoPoint[] bounds = null;

        // While the view has no size, bounds stays null and getBounds reports null.
        if (view.getWidth() > 0 && view.getHeight() > 0) {

            GeoPoint mapCenter = view.getMapCenter();

            int top;
            int left;

            double stepLon;
            double stepLat;

            MapViewHolder mapViewHolder = view.holder;
            MapProjection mapProjection = (MapProjection) mapViewHolder.mapView.projection;
            Rect mapRect = mapViewHolder.mapView.getScreenRect(null);

            int width = mapRect.right - mapRect.left;
            // When the view is wider than the world, the right-hand sample x is cut to half the
            // world size minus the rect's left edge.
            if (width > mapProjection.worldSize(mapViewHolder.mapView.getZoomLevel())) {
                width = (mapProjection.worldSize(mapViewHolder.mapView.getZoomLevel()) / 2 - mapRect.left);
            }
            if (mapRect.bottom - mapRect.top > mapProjection.worldSize(mapViewHolder.mapView.getZoomLevel())) {
                left = -mapRect.left - mapProjection.worldSize(mapViewHolder.mapView.getZoomLevel()) / 2;
                int bottom = mapRect.bottom - mapRect.top;
                // If the view is taller than the world, the measured span is scaled by height over
                // world size; for example, 2048 px of height on a 1024 px world gives stepLat 2.
                stepLat = (double) bottom / mapProjection.worldSize(mapViewHolder.mapView.getZoomLevel());
            } else {
                left = 0;
                stepLat = 1d;
            }

            GeoPoint topLeft = mapProjection.pixelToGeoAtZoom(width, (float) 0, mapViewHolder.mapView.getZoomLevel());
            GeoPoint bottomRight = mapProjection.pixelToGeoAtZoom(left, mapRect.bottom - mapRect.top, mapViewHolder.mapView.getZoomLevel());
            // Latitude span in E6 units between the top-edge and bottom-edge samples.
            int h = (int) ((topLeft.getLatitudeE6() - bottomRight.getLatitudeE6()) * stepLat);

            MapViewHolder mapViewHolder2 = view.holder;
            MapProjection mapProjection2 = (MapProjection) mapViewHolder2.mapView.projection;
            Rect mapRect2 = mapViewHolder2.mapView.getScreenRect(null);

            int width2 = mapRect2.right - mapRect2.left;
            if (width2 > mapProjection2.worldSize(mapViewHolder2.mapView.getZoomLevel())) {
                width2 = (mapProjection2.worldSize(mapViewHolder2.mapView.getZoomLevel()) / 2 - mapRect2.left);
                top = mapRect2.right - mapRect2.left;
                // The same sampling is repeated for longitude, with the stretch factor taken from
                // the width instead.
                stepLon = (double) top / mapProjection2.worldSize(mapViewHolder2.mapView.getZoomLevel());
            } else {
                stepLon = 1d;
            }
            if (mapRect2.bottom - mapRect2.top > mapProjection2.worldSize(mapViewHolder2.mapView.getZoomLevel())) {
                left = -mapRect2.left - mapProjection2.worldSize(mapViewHolder2.mapView.getZoomLevel()) / 2;
            } else {
                left = 0;
            }
            GeoPoint topLeft2 = mapProjection2.pixelToGeoAtZoom(width2, (float) 0, mapViewHolder2.mapView.getZoomLevel());
            GeoPoint bottomRight2 = mapProjection2.pixelToGeoAtZoom(left, mapRect2.bottom - mapRect2.top, mapViewHolder2.mapView.getZoomLevel());
            int w = (int) ((topLeft2.getLongitudeE6() - bottomRight2.getLongitudeE6()) * stepLon);

            // The corners are the centre minus and plus half of each span, in E6 values.
            GeoPoint queryHelperCorner2 = new GeoPoint(mapCenter.getLatitudeE6() - h / 2, mapCenter.getLongitudeE6() + w / 2);
            GeoPoint queryHelperCorner1 = new GeoPoint(mapCenter.getLatitudeE6() + h / 2, mapCenter.getLongitudeE6() - w / 2);

            bounds = new GeoPoint[]{queryHelperCorner2, queryHelperCorner1};
        }

        style.points = bounds;
    }

    public final double calcZoom(double worldSpan, double span, int viewSize, int tileSize) {
        // Computes log2(viewSize · worldSpan / (span · tileSize)); for example, worldSpan 256000,
        // span 1000, tileSize 256 and viewSize 1024 give log2(1024) = 10.
        return Math.log(viewSize / (span * tileSize / worldSpan)) / Math.log(2.0);
    }
}
