package de.talnolor.haconmap.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import de.talnolor.data.GeoPoint;

import app.map.projection.MapProjection;
import app.map.projection.MapViewHolder;
import app.map.projection.Projection2;
import app.mapengine.tiles.TileProvider;
import app.mapengine.tiles.source.TileSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tile map renderer: a plain view that draws the raster tiles of its tile source
 * around a center at a whole zoom level and pans with a finger. Overlays are only kept in lists.
 */
public class MapView extends View {

    /**
     * The overlays drawn over the tiles, markers in their own list.
     */
    public static class Overlays extends ArrayList<Object> {
        public final List<Object> markers = new ArrayList<>();
        public final BaseMap baseMap = new BaseMap();
    }

    public static class BaseMap {
        public boolean visible = true;
    }

    public final Overlays overlays = new Overlays();
    public final Projection2 projection;
    public final MapViewHolder holder;
    public boolean redrawPending;

    private TileProvider tileProvider;
    private TileSource tileSource;
    private GeoPoint center = new GeoPoint(0.0, 0.0);
    private int zoom;
    private int minZoom = 0;
    private int maxZoom = 20;
    private boolean rotationEnabled = true;
    private final Rect screenRect = new Rect();
    private final Rect tileRect = new Rect();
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
            minZoom = Math.max(minZoom, tileSource.getMinZoom());
            maxZoom = Math.min(maxZoom, tileSource.getMaxZoom());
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
        int half = mapProjection.worldSize(zoom) / 2;
        int cx = (int) mapProjection.lonToX(center.getLongitude(), zoom) - half;
        int cy = (int) mapProjection.latToY(center.getLatitude(), zoom) - half;
        rect.set(cx - getWidth() / 2, cy - getHeight() / 2, cx + getWidth() / 2, cy + getHeight() / 2);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        redrawPending = false;
        if (tileProvider == null || tileSource == null || getWidth() <= 0 || getHeight() <= 0)
            return;
        MapProjection mapProjection = (MapProjection) projection;
        int tileSize = mapProjection.tileSize();
        int tiles = 1 << zoom;
        int half = mapProjection.worldSize(zoom) / 2;
        getScreenRect(screenRect);
        int left = screenRect.left + half;
        int top = screenRect.top + half;
        int firstX = Math.max(0, Math.floorDiv(left, tileSize));
        int firstY = Math.max(0, Math.floorDiv(top, tileSize));
        int lastX = Math.min(tiles - 1, Math.floorDiv(left + getWidth(), tileSize));
        int lastY = Math.min(tiles - 1, Math.floorDiv(top + getHeight(), tileSize));
        for (int x = firstX; x <= lastX; x++) {
            for (int y = firstY; y <= lastY; y++) {
                Bitmap tile = tileProvider.getTile(tileSource, zoom, x, y);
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
                return true;
            case MotionEvent.ACTION_MOVE:
                GeoPoint moved = projection.pixelToGeo(getWidth() / 2f - (event.getX() - lastX),
                        getHeight() / 2f - (event.getY() - lastY));
                lastX = event.getX();
                lastY = event.getY();
                if (moved != null)
                    setCenter(moved);
                return true;
            case MotionEvent.ACTION_UP:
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
}
