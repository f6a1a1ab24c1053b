/*
 * Renders a raster map in a plain Android view: the center and an integer zoom decide which tiles
 * of the tile source are fetched from the tile provider, and marker icons from overlays.markers
 * are painted over them. The projection converts between geo points and view pixels, both for
 * drawing and for touch. A drag moves the center and reports the new camera when the finger lifts.
 * A tap without a drag is first hit-tested against the markers, top-most first, and then goes to
 * the map click listener. Controller and Viewport let other code move the camera and change the
 * zoom.
 */
package de.talnolor.haconmap.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.component.MapCamera;

import app.base.mapengine.core.view.OnCameraChangeListener;
import app.base.mapengine.core.view.OnInfoWindowClickListener;
import app.base.mapengine.core.view.OnMapClickListener;
import app.base.mapengine.core.view.OnMapLongClickListener;
import app.base.mapengine.core.view.OnMarkerClickListener;
import app.map.engine.core.layer.Marker2;

import app.map.projection.MapProjection;
import app.map.projection.MapViewHolder;
import app.map.projection.Projection2;
import app.mapengine.tiles.TileProvider;
import app.mapengine.tiles.source.TileSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tile map renderer: a plain view that draws the raster tiles of its tile source
 * around a center at a whole zoom level and pans with a finger. Overlays are kept in lists; marker
 * icons are drawn at their positions. A tap on a marker goes to the marker click listener (a marker
 * not taken is a tap on the map), other taps to the map click listener; each camera move that ends
 * goes to the camera change listener.
 */
public class MapView extends View {

    /**
     * The overlays drawn over the tiles, markers in their own list.
     */
    public static class Overlays extends ArrayList<Object> {
        /**
         * Only these overlays are hit-tested and drawn as markers by this view.
         */
        public final List<Object> markers = new ArrayList<>();
        public final BaseMap baseMap = new BaseMap();

        /** An overlay removed from the map leaves it, a marker too. */
        @Override
        public boolean remove(Object overlay) {
            // The non-short-circuit | runs both removals even when the first one succeeds, so an
            // overlay held in both lists leaves both; the result is true if either list held it.
            return markers.remove(overlay) | super.remove(overlay);
        }
    }

    public static class BaseMap {
        public boolean visible = true;
    }

    public final Overlays overlays = new Overlays();
    public final Projection2 projection;
    public final MapViewHolder holder;
    public final Controller controller = new Controller();
    /**
     * Cleared at the start of every onDraw.
     */
    public boolean redrawPending;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    /**
     * Set by any move that yields a geo point, however small, and it turns the finger lift into a
     * camera report instead of a tap.
     */
    private boolean dragged;

    private TileProvider tileProvider;
    private TileSource tileSource;
    private GeoPoint center = new GeoPoint(0.0, 0.0);
    private int zoom;
    private int minZoom = 0;
    private int maxZoom = 20;
    private boolean rotationEnabled = true;
    /**
     * Reused on every draw, so no rectangles are allocated per frame.
     */
    private final Rect screenRect = new Rect();
    private final Rect tileRect = new Rect();
    /**
     * The last finger position, updated on each move, so each step pans only by its own delta.
     */
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        super(context);
        projection = new MapProjection(this);
        holder = new MapViewHolder(this);
    }

    public void setTileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        invalidate();
    }

    public void setTileSource(TileSource tileSource) {
        this.tileSource = tileSource;
        if (tileSource != null) {
            minZoom = tileSource.getMinZoom();
            maxZoom = tileSource.getMaxZoom();
            // Clamps the current zoom into the new source's range; a null source keeps the old
            // range.
            setZoom(zoom);
        }
        invalidate();
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setZoom(int zoom) {
        // Clamps into [minZoom, maxZoom]; with bounds 3 and 18, setZoom(20) gives 18 and
        // setZoom(1) gives 3. If minZoom exceeds maxZoom, minZoom wins because max is applied
        // last.
        this.zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        invalidate();
    }

    public int getZoom() {
        return zoom;
    }

    /**
     * The zoom level; a renderer with fractional zoom rounds it when round is set.
     */
    public int getZoom(boolean round) {
        return zoom;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public void setMinZoom(int minZoom) {
        this.minZoom = minZoom;
        // Applies the new bound to the current zoom at once.
        setZoom(zoom);
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
        setZoom(zoom);
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public GeoPoint getCenter() {
        return center;
    }

    public void setCenter(GeoPoint center) {
        this.center = center;
        invalidate();
    }

    /**
     * The visible area in world pixels at the current zoom, relative to the world's center.
     */
    public Rect getScreenRect(Rect reuse) {
        Rect rect = reuse != null ? reuse : new Rect();
        MapProjection mapProjection = (MapProjection) projection;
        // Subtracting half the world size moves the origin from the world's top-left corner to its
        // center. Example: with worldSize 512 and the center at world pixel (256, 256), cx and cy
        // are 0, and a 400 by 300 view gives (-200, -150, 200, 150).
        int half = mapProjection.worldSize(zoom) / 2;
        int cx = (int) mapProjection.lonToX(center.getLongitude(), zoom) - half;
        int cy = (int) mapProjection.latToY(center.getLatitude(), zoom) - half;
        rect.set(cx - getWidth() / 2, cy - getHeight() / 2, cx + getWidth() / 2, cy + getHeight() / 2);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared before the early return, so a frame with nothing to draw still counts as drawn.
        redrawPending = false;
        if (tileProvider == null || tileSource == null || getWidth() <= 0 || getHeight() <= 0)
            return;
        MapProjection mapProjection = (MapProjection) projection;
        int tileSize = mapProjection.tileSize();
        // The world is 2^zoom tiles wide and 2^zoom tiles high.
        int tiles = 1 << zoom;
        int half = mapProjection.worldSize(zoom) / 2;
        getScreenRect(screenRect);
        // Adding half back gives absolute world pixels, in which tile x covers x*tileSize up to
        // (x+1)*tileSize.
        int left = screenRect.left + half;
        int top = screenRect.top + half;
        // floorDiv rounds negative offsets down when the view reaches past the world's edge, and
        // the clamps skip tile indexes outside the world. Example with tileSize 256: left -200 and
        // width 400 give firstX 0 and lastX floorDiv(200, 256) = 0, so only tile 0 is drawn, at px
        // 200.
        int firstX = Math.max(0, Math.floorDiv(left, tileSize));
        int firstY = Math.max(0, Math.floorDiv(top, tileSize));
        int lastX = Math.min(tiles - 1, Math.floorDiv(left + getWidth(), tileSize));
        int lastY = Math.min(tiles - 1, Math.floorDiv(top + getHeight(), tileSize));
        for (int x = firstX; x <= lastX; x++) {
            for (int y = firstY; y <= lastY; y++) {
                Bitmap tile = tileProvider.getTile(tileSource, zoom, x, y);
                // A tile the provider cannot supply is left blank; it is asked for again on the
                // next draw.
                if (tile == null)
                    continue;
                int px = x * tileSize - left;
                int py = y * tileSize - top;
                tileRect.set(px, py, px + tileSize, py + tileSize);
                canvas.drawBitmap(tile, null, tileRect, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The new center is the geo point under the view center, shifted against the
                // finger's motion, so the map follows the finger: dragging right by 10 px picks
                // the point 10 px left of center.
                GeoPoint moved = projection.pixelToGeo(getWidth() / 2f - (event.getX() - lastX),
                        getHeight() / 2f - (event.getY() - lastY));
                lastX = event.getX();
                lastY = event.getY();
                // A point the projection cannot resolve leaves the center as it is and does not
                // count as a drag.
                if (moved != null) {
                    dragged = true;
                    setCenter(moved);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    cameraChanged();
                } else {
                    tap((int) event.getX(), (int) event.getY());
                }
                // performClick lets click listeners and accessibility services see the gesture,
                // whether it was a tap or a drag.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Tells the camera listener where the camera stopped. */
    public void cameraChanged() {
        if (cameraChangeListener != null) {
            // Reports the current center and zoom; this runs when a drag ends and after each
            // Controller move.
            cameraChangeListener.onCameraChangeFinish(new MapCamera(center, zoom));
        }
    }

    /** The top marker whose icon covers the pixel, or null. */
    public Marker2 markerAt(int x, int y) {
        RectF bounds = new RectF();
        // The loop runs backwards, so where icons overlap, the last-added marker wins;
        // dispatchDraw paints it last, so it is also the one on top.
        for (int i = overlays.markers.size() - 1; i >= 0; i--) {
            Object overlay = overlays.markers.get(i);
            if (overlay instanceof Marker2 && markerBounds((Marker2) overlay, bounds) && bounds.contains(x, y)) {
                return (Marker2) overlay;
            }
        }
        return null;
    }

    /** A tap at the pixel: on the marker there, else on the map. */
    public void tap(int x, int y) {
        Marker2 marker = markerAt(x, y);
        // A marker listener that returns false lets the tap fall through to the map click
        // listener.
        if (marker != null && markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        if (mapClickListener != null) {
            // The click carries the current camera and the tap pixel, both as two ints and as a
            // Point.
            mapClickListener.onMapClick(new MapCamera(center, zoom), x, y, new Point(x, y));
        }
    }

    private boolean markerBounds(Marker2 marker, RectF bounds) {
        // Hidden markers and markers without a location are neither drawn nor able to catch taps.
        if (!marker.visible || marker.location == null) {
            return false;
        }
        Point pixel = projection.toPixel(marker.location, null);
        if (pixel == null) {
            return false;
        }
        float density = getResources().getDisplayMetrics().density;
        // A marker without an icon still gets a 24 dp square hit area, although dispatchDraw
        // paints nothing for it.
        float width = marker.icon != null ? marker.icon.getWidth() : 24 * density;
        float height = marker.icon != null ? marker.icon.getHeight() : 24 * density;
        // The anchors are fractions of the icon size, and that point of the icon sits on the
        // location pixel. Example: a 48 by 64 icon at (100, 200) with anchor (0.5, 1) gets bounds
        // (76, 136, 124, 200), with its bottom center on the point.
        float left = pixel.x - width * marker.anchorX;
        float top = pixel.y - height * marker.anchorY;
        bounds.set(left, top, left + width, top + height);
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // View calls onDraw before dispatchDraw, so the markers paint over the tiles.
        super.dispatchDraw(canvas);
        RectF bounds = new RectF();
        for (Object overlay : overlays.markers) {
            if (overlay instanceof Marker2 && ((Marker2) overlay).icon != null && markerBounds((Marker2) overlay, bounds)) {
                canvas.drawBitmap(((Marker2) overlay).icon, null, bounds, null);
            }
        }
    }

    /**
     * Moves the camera; each move ends at once and is told to the camera listener.
     */
    public class Controller {
        public final Viewport viewport = new Viewport();

        public void moveTo(GeoPoint point) {
            setCenter(point);
            cameraChanged();
        }

        public void animateTo(GeoPoint point, Object listener) {
            // Jumps at once, exactly like moveTo.
            moveTo(point);
        }
    }

    public class Viewport {
        public void setZoom(int zoom) {
            // The zoom is clamped by the view's zoom range; unlike moveTo, this does not notify
            // the camera listener.
            MapView.this.setZoom(zoom);
        }
    }
}
