/*
 * Implements a map controller as an Android Fragment that builds its own MapView and keeps every
 * marker, shape and tile layer in one of two maps. Items sit in a "delayed" map until a view
 * exists and in an "added" map once they are attached to it. A one-shot global layout listener
 * calls setUpMap, which moves every delayed item onto the view, applies a pending or saved camera
 * and then flushes the runnables queued through runWhenMapIsLoaded. Camera moves requested before
 * that point are kept in cameraEvent, and later ones are posted to a main-thread handler. The
 * inner listeners turn taps, marker clicks and camera changes back into calls on the shared
 * MapEventListener.
 */
package de.talnolor.haconmap.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;
import de.talnolor.haconmap.R;
import de.talnolor.haconmap.view.MapView;

import app.location.core.LocationFix;
import app.map2.LineStyle;
import app.map2.MapCircle;
import app.map2.MapLayer2;
import app.map2.MapPolyline;
import app.map2.MapProductMarker;
import app.map2.MapShape;
import app.map2.MapType;
import app.map2.MarkerAnchor;
import app.map2.MarkerBuilder;
import app.core.map.callback.MapEventListener;
import app.map.api.BearingMode;
import app.map.api.MapController;
import app.map.api.MapOptions;
import app.map.api.ZOffsetAllocator;
import app.map.hint.AbstractMapOverlay;
import app.core.maps.hint.ConnectionMarkerLayer;
import app.map.hint.MapConfiguration;
import app.map.hint.RouteMarkerLayer;
import app.map.component2.AngleSource;
import app.map.component2.SignetHost;
import app.map.overlay2.BoundsOverlay;
import app.map.overlay2.PointOverlay;
import app.map.component.CircleComponent;
import app.map.component.CircleMapObject;
import app.map.component.GroupMarker;
import app.map.component.MapMarkerBase;
import app.map.component.MapObject;
import app.map.component.MapObjectAdapter;
import app.map.component.PlaceMarker;
import app.map.component.PolygonLayer;
import app.map.component.PolylineMapObject;
import app.base.mapengine.core.overlay.CompletionHandler;
import app.base.mapengine.core.overlay.DefaultLocationOverlay;
import app.map.engine.core.layer.PolygonOverlay;
import app.base.mapengine.core.overlay.LocationOverlay;
import app.base.mapengine.core.overlay.MapOverlay;
import app.base.mapengine.core.overlay.MarkerOverlay;
import app.base.mapengine.core.tiles.TileLoader;
import app.base.mapengine.core.tiles.TileSourceProvider;
import app.base.mapengine.core.tiles.source.TileSource;
import app.map.projection.MapProjection;
import app.map.projection.MapViewHolder;
import app.base.mapengine.core.view.OnCameraChangeListener;
import app.base.mapengine.core.view.OnInfoWindowClickListener;
import app.base.mapengine.core.view.OnMapClickListener;
import app.base.mapengine.core.view.OnMapLongClickListener;
import app.base.mapengine.core.view.OnMarkerClickListener;
import app.map.task.RefreshTask;
import app.camera.StaticCameraSource;
import app.model2.JourneyPart;
import app.search.support.CancelableTask;
import app.ui.util.AppUiKt;
import app.core.util.AccessibilityUtils;
import app.util.AppUtils;
import app.util.LockProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Serves both as the Fragment that hosts the MapView and as the MapController callers talk to, so
 * most setters and add methods accept calls before onCreateView and buffer their effect until
 * setUpMap.
 */
public class HaconMapComponent extends Fragment implements MapController {

    /**
     * The only status getStatusCode reports.
     */
    public static final int STATUS_OK = 0;

    private final MapConfiguration configuration;

    private HaconMapComponent.MapReadyListener mapReadyCallback;

    /**
     * Hands out z offsets for polylines in makeMapLine; removeShapeFromDelayedMap takes an entry
     * back out of its offsets collection when a shape goes away.
     */
    private final ZOffsetAllocator zIndexTranslator = new ZOffsetAllocator(1000.0F);
    /**
     * Pending location request started by zoom when its options carry the tilt flag; a newer
     * request cancels it, and so does any zoom without that flag.
     */
    private CancelableTask lastLocationTask;

    private final Context context;

    private boolean isInfoWindowEnabled = true;
    private boolean isTiltGestureEnabled = false;
    private boolean isRotationGestureEnabled = false;
    /**
     * Read by setUpMap, onStart and onStop; setMyLocationEnabled only stores it, so a change takes
     * effect at the next of those calls.
     */
    private boolean isMyLocationEnabled = true;

    private MapType mapMode = MapType.NORMAL;
    /**
     * Camera snapshot taken in onPause; onResume and setUpMap apply it only when no explicit
     * cameraEvent is waiting.
     */
    private Bundle cameraPosition;
    /**
     * Latest camera move that could not be applied yet, because the view was missing, not
     * initialized or the fragment was not added. setUpMap prefers it over cameraPosition, and
     * applyCameraEvent clears it once the move is done.
     */
    private PointOverlay cameraEvent;

    /**
     * Limit box used by adjustBounds, by zoomAfterLocation when the fix lies outside it, and by
     * the empty-mode check in CameraChangeListener.
     */
    private GeoRect maxBoundingBox;
    /**
     * Preferred target for adjustBounds when the center has left maxBoundingBox; if it is null,
     * maxBoundingBox itself is used.
     */
    private GeoRect initialBoundingBox;

    /**
     * Receives clicks, camera changes and layout changes; setMapCallback also copies it into the
     * ready listener.
     */
    public MapEventListener callback;

    public MapView mapView;
    /**
     * Created on the first setUpMap and kept afterwards; setBearingUpdateMode requires it to
     * exist.
     */
    private LocationOverlay myLocationOverlay;

    /**
     * Location markers, keyed by buildLocationID. addMarker looks in both this map and the delayed
     * one before creating, so a key is normally held in only one of them.
     */
    private final Map<String, MapMarkerBase> addedMarkerMapLocations = new HashMap<>();
    private final Map<String, MapMarkerBase> delayedMarkerMapLocations = new HashMap<>();

    /**
     * Journey markers, keyed by the stop name followed by its journey key. Unlike location
     * markers, they are not reference-counted.
     */
    private final Map<String, MapMarkerBase> addedMarkerMapJourneys = new HashMap<>();
    private final Map<String, MapMarkerBase> delayedMarkerMapJourneys = new HashMap<>();

    /**
     * Drawn shapes, keyed by the MapShape instance itself, so adding the same shape twice returns
     * the existing entry.
     */
    private final Map<MapShape, MapObjectAdapter> addedMapObjects = new HashMap<>();
    private final Map<MapShape, MapObjectAdapter> delayedMapObjects = new HashMap<>();

    /**
     * Per data set, the copy of its marker builders that addMapData registered, so removeMapData
     * undoes exactly those even if the data set changes later.
     */
    private final Map<AbstractMapOverlay, List<MarkerBuilder>> addedMapDataLocations = new HashMap<>();
    /**
     * Per data set, the lines addMapData drew; a set with no lines gets no entry here.
     */
    private final Map<AbstractMapOverlay, List<MapShape>> addedMapDataLines = new HashMap<>();

    /**
     * Tile layers added before the view existed; setUpMap attaches them and empties this list.
     */
    private final List<MapLayer2> delayedTileOverlayMap = new LinkedList<>();
    /**
     * Attached tile layers and the overlay built for each, needed so updateLayer and removeLayer
     * can reach that overlay.
     */
    private final Map<MapLayer2, CompletionHandler> addedTileOverlayMap = new HashMap<>();
    /**
     * The view's holder; the camera code writes its bearing and sets its dirty flag after changing
     * the bearing.
     */
    private MapViewHolder mapHelper;

    /**
     * Becomes true in onMapLoaded after setUpMap has applied the camera, and false again in the
     * teardown that onDestroy posts.
     */
    private boolean mapLoaded;
    /**
     * Work waiting for the map to load; every access synchronizes on this list so that a runnable
     * added during the flush is either flushed or posted, never dropped.
     */
    private final List<Runnable> mapLoadedRunnables = new ArrayList<>();
    private final Handler mapHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in setUpMap before the camera is applied, so that moveCamera posts moves instead of
     * storing them again; cleared in the posted teardown of onDestroy.
     */
    private volatile boolean isMapInitialized;

    /**
     * Last padding passed to setPadding; saved into the camera bundle and used by the click
     * handler to ignore taps in the padded border.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public int getStatusCode() {
        return STATUS_OK;
    }

    @Override
    public void setAlternateMyLocationIcon(Bitmap icon, int layerId) {

    }

    @Override
    public Fragment getMapFragment() {
        return this;
    }

    public void bringToFront() {

    }

    /**
     * Only stores its arguments; the view itself is created in onCreateView, so every marker,
     * shape or layer added before that goes into the delayed maps.
     */
    public HaconMapComponent(Context context, MapConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
        synchronized (LockProvider.getLock()) {
        }
    }

    /**
     * Runs once per ready listener, after the first layout of the view. It attaches the location
     * overlay, then every delayed location marker, journey marker, shape and tile layer, then the
     * camera, and finally the map mode and gesture settings. Without a view it does nothing.
     */
    private void setUpMap() {

        if (mapView == null) {
            return;
        }

        // Must be set before the camera branch below, otherwise moveCamera would see an
        // uninitialized map and store the move in cameraEvent again instead of posting it.
        isMapInitialized = true;

        if (myLocationOverlay == null) {
            myLocationOverlay = new DefaultLocationOverlay(requireContext(), mapView);
        }
        if (isMyLocationEnabled) {
            myLocationOverlay.enable();
        } else {
            myLocationOverlay.disable();
        }
        // Added on every setUpMap call; clear removes it again.
        mapView.overlays.add(myLocationOverlay);

        // Keys are collected first and removed after the loop, because removing from a HashMap
        // while iterating its entrySet throws ConcurrentModificationException; the same pattern is
        // used for journeys, shapes and tiles.
        List<String> doneMarkers = new LinkedList<>();
        for (Map.Entry<String, MapMarkerBase> entry : delayedMarkerMapLocations.entrySet()) {
            entry.getValue().attach(context, mapView);
            addedMarkerMapLocations.put(entry.getKey(), entry.getValue());
            doneMarkers.add(entry.getKey());
        }
        for (String key : doneMarkers) {
            delayedMarkerMapLocations.remove(key);
        }

        doneMarkers.clear();
        for (Map.Entry<String, MapMarkerBase> entry : delayedMarkerMapJourneys.entrySet()) {
            entry.getValue().attach(context, mapView);
            addedMarkerMapJourneys.put(entry.getKey(), entry.getValue());
            doneMarkers.add(entry.getKey());
        }
        for (String key : doneMarkers) {
            delayedMarkerMapJourneys.remove(key);
        }

        List<MapShape> markerShapes = new LinkedList<>();

        for (Map.Entry<MapShape, MapObjectAdapter> entry : delayedMapObjects.entrySet()) {
            entry.getValue().attach(context, mapView);
            addedMapObjects.put(entry.getKey(), entry.getValue());
            markerShapes.add(entry.getKey());
        }

        for (MapShape p : markerShapes) {
            delayedMapObjects.remove(p);
        }

        // A layer already attached through addLayer is skipped, but it still leaves the waiting
        // list.
        List<MapLayer2> tilesToRemove = new LinkedList<>();
        for (MapLayer2 layer : delayedTileOverlayMap) {
            if (!addedTileOverlayMap.containsKey(layer)) {
                CompletionHandler to = createTilesOverlay(layer);
                mapView.overlays.add(to);
                addedTileOverlayMap.put(layer, to);
                layer.setEnabled(true);
            }
            tilesToRemove.add(layer);
        }

        for (MapLayer2 layer : tilesToRemove) {
            delayedTileOverlayMap.remove(layer);
        }

        // In the first two branches onMapLoaded runs only after the posted camera move has been
        // applied, so runnables queued through runWhenMapIsLoaded see the restored position.
        final Runnable runnable = this::onMapLoaded;

        // A saved snapshot is used only when no explicit move is pending; an explicit move
        // requested before the map was ready wins over the snapshot.
        if (cameraPosition != null && cameraEvent == null) {
            setCameraParameters(cameraPosition, runnable);
        } else if (cameraEvent != null) {
            moveCamera(cameraEvent, runnable);
        } else {
            onMapLoaded();
        }

        // Re-applies a mode that was set while no view existed, so that the base map's visibility
        // matches it.
        setMapMode(mapMode);

        // Gesture flags come from the configuration here, so these values replace whatever the
        // setters stored earlier.
        setTiltEnabled(configuration.isTiltEnabled());
        setRotationEnabled(configuration.isRotationEnabled());
    }

    /**
     * The tile source's zoom range is the intersection of the view's range and the layer's range;
     * for example, a view range of 0 to 20 and a layer range of 5 to 18 give 5 to 18. Online-only
     * layers get just the download source, and other layers add filesystem and zip sources ahead
     * of it.
     */
    private CompletionHandler createTilesOverlay(MapLayer2 layer) {
        TileSource ts = new TileSource(context, layer, Math.max(mapView.getMinZoom(), layer.getMinZoom()), Math.min(mapView.getMaxZoom(), layer.getMaxZoom()));
        TileLoader tl = new TileLoader(context, ts, mapView);
        if (!layer.isOnlineOnly()) {
            tl.addSource(TileSourceProvider.TileSourceType.FILESYSTEM);
            tl.addSource(TileSourceProvider.TileSourceType.ZIPFILE);
        }
        tl.addSource(TileSourceProvider.TileSourceType.DOWNLOAD);
        CompletionHandler to = new CompletionHandler(tl, mapHelper);
        to.setListener(null);
        return to;

    }

    /**
     * Linear scan of attached journey markers only; it returns the stop of the first marker whose
     * overlay equals the given one and has a product marker, or null.
     */
    public final JourneyPart findJourneyToOverlay(MapOverlay overlay) {
        for (MapMarkerBase marker : addedMarkerMapJourneys.values()) {
            MarkerOverlay markerOverlay = marker.mapLayer;
            if (markerOverlay != null && markerOverlay.equals(overlay) && marker.getProductMarker() != null) {
                return marker.getProductMarker().stop;
            }
        }
        return null;
    }

    /**
     * Returns the builder of the first attached location marker whose overlay equals the given
     * one, or null; MarkerClickListener uses it to resolve taps.
     */
    public final MarkerBuilder findLocationParamsToOverlay(MapOverlay overlay) {
        for (MapMarkerBase marker : addedMarkerMapLocations.values()) {
            MarkerOverlay markerOverlay = marker.mapLayer;
            if (markerOverlay != null && markerOverlay.equals(overlay)) {
                return marker.getBuilder();
            }
        }
        return null;
    }

    /**
     * Same lookup as findLocationParamsToOverlay, but it returns the builder's location, and it
     * skips markers without a builder.
     */
    public final Location findLocationToOverlay(MapOverlay overlay) {
        for (MapMarkerBase marker : addedMarkerMapLocations.values()) {
            MarkerOverlay markerOverlay = marker.mapLayer;
            if (markerOverlay != null && markerOverlay.equals(overlay) && marker.getBuilder() != null) {
                return marker.getBuilder().location;
            }
        }
        return null;
    }

    /**
     * Matches by buildLocationID against the builders of route and connection data sets only.
     * Markers anchored as TRAFFIC do not count, and when USE_MAP_FLYOUT_IN_DETAIL_MAP is true in
     * MainConfig the result is false whatever the data.
     */
    public final boolean isLocationInJourneyOrConnection(Location location) {
        String key = buildLocationID(location);
        for (Map.Entry<AbstractMapOverlay, List<MarkerBuilder>> entry : addedMapDataLocations.entrySet()) {
            if (!(entry.getKey() instanceof RouteMarkerLayer) && !(entry.getKey() instanceof ConnectionMarkerLayer)) {
                continue;
            }
            for (MarkerBuilder marker : entry.getValue()) {
                if (key.equals(buildLocationID(marker.location)) && marker.anchor != MarkerAnchor.TRAFFIC
                        && !MainConfig.instance.getBoolean("USE_MAP_FLYOUT_IN_DETAIL_MAP", false)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The ready listener captured the callback when onCreateView ran, so it has to be updated here
     * too; otherwise a callback set after view creation would not receive onMapReady.
     */
    @Override
    public void setMapCallback(MapEventListener callback) {
        this.callback = callback;
        if (mapReadyCallback != null) {
            mapReadyCallback.callback = callback;
        }
    }

    /**
     * With the tilt flag set, this zooms to the device location: any earlier request is cancelled,
     * a new one is started, and zoomAfterLocation re-enters here with the flag cleared. Otherwise
     * one point centers the camera on it, two or more fit their bounding box, and null or empty
     * points do nothing.
     */
    @Override
    public void zoom(MapOptions options) {

        if (options.isTiltEnabled()) {
            if (lastLocationTask != null) {
                lastLocationTask.cancel();
            }

            CancelableTask task = AppUiKt.getLocationService(context).requestLocation(location -> zoomAfterLocation(options, location));
            task.run();
            lastLocationTask = task;

        } else {
            GeoPoint[] points = options.points;

            // if only one point is set, simply center on it
            if (points != null && points.length == 1) {
                moveCamera(new PointOverlay(points[0], options));

                // else zoom to bounding box of all given points
            } else if (points != null && points.length > 1) {
                // The bounds are worked out in microdegrees. For example, latitudes 52000000 and
                // 53000000 give a center of 52500000 and a span of 1000000; null points are
                // skipped.
                int minLat = Integer.MAX_VALUE;
                int maxLat = Integer.MIN_VALUE;
                int minLon = Integer.MAX_VALUE;
                int maxLon = Integer.MIN_VALUE;

                for (GeoPoint geoPoint : points) {
                    if (geoPoint == null) {
                        continue;
                    }
                    minLat = Math.min(minLat, geoPoint.getLatitudeE6());
                    minLon = Math.min(minLon, geoPoint.getLongitudeE6());
                    maxLat = Math.max(maxLat, geoPoint.getLatitudeE6());
                    maxLon = Math.max(maxLon, geoPoint.getLongitudeE6());
                }

                int centerLat = (minLat + maxLat) / 2;
                int centerLon = (minLon + maxLon) / 2;

                // The bearingMode field of the options is read as a padding in pixels when it is
                // set; otherwise the map padding dimension resource is used.
                int paddingInPixel =
                        options.bearingMode != null ? options.bearingMode : context.getResources().getDimensionPixelOffset(R.dimen.haf_map_padding);
                // The final flag is true when the caller supplied a default zoom, and the adjusted
                // options carry the current visible bounds.
                moveCamera(new BoundsOverlay(new GeoPoint(centerLat, centerLon), updateMapOptions(options, paddingInPixel), maxLat - minLat, maxLon - minLon, paddingInPixel, options.defaultZoom != null));
            }
        }

        // Any zoom without the tilt flag cancels a pending location request, so a fix that arrives
        // late cannot override this explicit move.
        if (!options.isTiltEnabled() && lastLocationTask != null) {
            lastLocationTask.cancel();
        }
    }

    /**
     * Builds fresh options for a bounds move. A minimum zoom of 3 becomes -3 and null becomes 0;
     * the maximum is set to 0; rotation, default zoom and layer are copied; points become the
     * currently visible bounds; and the padding is stored in bearingMode.
     */
    private MapOptions updateMapOptions(MapOptions options, int paddingInPixel) {
        MapOptions update = new MapOptions();
        update.withMinZoomLevel(options.minZoomLevel == null ? 0 : -options.minZoomLevel);
        update.withMaxZoomLevel(0);
        update.withRotationEnabled(options.isRotationEnabled());
        update.points = getBounds();
        update.bearingMode = paddingInPixel;
        update.defaultZoom = options.defaultZoom;
        update.layer = options.layer;
        return update;
    }

    /**
     * The tilt flag is cleared first, so the recursive zoom calls take the points branch instead
     * of requesting another location. A fix inside maxBoundingBox centers on it, a fix outside
     * fits the whole box, and no fix falls back to the caller's own points.
     */
    public void zoomAfterLocation(MapOptions options, LocationFix location) {

        options.withTiltEnabled(false);
        if (location != null) {
            if (AppUiKt.isInRect(location.getPoint(), maxBoundingBox)) {
                options.points = new GeoPoint[]{location.getPoint()};
                zoom(options);
            } else {
                int minLat = maxBoundingBox.getMinLatE6();
                int minLon = maxBoundingBox.getMinLonE6();
                int maxLat = maxBoundingBox.getMaxLatE6();
                int maxLon = maxBoundingBox.getMaxLonE6();

                // Same center-and-span calculation as in zoom, applied to the limit box instead of
                // a point list; the final flag is false because no default zoom is passed on.
                int centerLat = (minLat + maxLat) / 2;
                int centerLon = (minLon + maxLon) / 2;

                int paddingInPixel =
                        options.bearingMode != null ? options.bearingMode : context.getResources().getDimensionPixelOffset(R.dimen.haf_map_padding);
                MapOptions update = new MapOptions();
                update.withMinZoomLevel(0);
                update.withMaxZoomLevel(0);
                update.withRotationEnabled(options.isRotationEnabled());
                update.points = getBounds();
                update.bearingMode = paddingInPixel;
                update.layer = options.layer;
                moveCamera(new BoundsOverlay(new GeoPoint(centerLat, centerLon), update, maxLat - minLat, maxLon - minLon, paddingInPixel, false));
            }
        } else {
            zoom(options);
        }
    }

    private void moveCamera(PointOverlay overlay) {
        moveCamera(overlay, null);
    }

    /**
     * Before initialization only the latest request survives, because each call overwrites
     * cameraEvent. Afterwards the move is posted to the main looper, so it runs after any work
     * already queued there.
     */
    private void moveCamera(PointOverlay overlay, Runnable runnable) {
        if (mapView == null || !isMapInitialized) {
            cameraEvent = overlay;
        } else {
            mapHandler.post(() -> applyCameraEvent(overlay, runnable));
        }
    }

    /**
     * If the fragment is no longer added, the move is stored again for later. Otherwise the
     * overlay is drawn against the view before its zoom and position are read. The zoom is applied
     * only when it is non-negative and is truncated, so 12.7 becomes 12. The bearing is stored
     * negated, a rotation flag animates instead of jumping, and the runnable runs after the move.
     */
    public void applyCameraEvent(PointOverlay overlay, Runnable runnable) {
        if (!isAdded()) {
            cameraEvent = overlay;
            return;
        }

        overlay.draw(mapView);
        if (mapView != null) {
            if (overlay.getZoom() >= 0) {
                mapView.controller.viewport.setZoom((int) overlay.getZoom());
            }

            mapHelper.bearing = -overlay.getBearing();
            mapHelper.dirty = true;
            if (overlay.rotationEnabled) {
                mapView.controller.animateTo(overlay.position, overlay.style.layer);
            } else {
                mapView.controller.moveTo(overlay.position);
            }

            if (runnable != null) {
                runnable.run();
            }

            // This is the only place where a pending event is cleared, so getCameraParameters
            // keeps reporting a move until it has really been applied.
            cameraEvent = null;
        }
    }

    /**
     * Each queued runnable is posted rather than run inline, so it runs after the current camera
     * work; the list is cleared while the lock is still held.
     */
    public void onMapLoaded() {
        mapLoaded = true;

        synchronized (mapLoadedRunnables) {
            for (Runnable runnable : mapLoadedRunnables) {
                AppUtils.postSafely(mapHandler, runnable);
            }
            mapLoadedRunnables.clear();
        }
    }

    /**
     * Duplicate calls are ignored in both states: a layer is queued at most once before the view
     * exists and attached at most once after.
     */
    @Override
    public void addLayer(MapLayer2 layer) {
        if (mapView == null && !delayedTileOverlayMap.contains(layer)) {
            delayedTileOverlayMap.add(layer);
        } else if (mapView != null && !addedTileOverlayMap.containsKey(layer)) {
            CompletionHandler to = createTilesOverlay(layer);
            mapView.overlays.add(to);
            addedTileOverlayMap.put(layer, to);
            layer.setEnabled(true);
            invalidate();
        }
    }

    /**
     * Stops the layer's overlay and clears its listener, then requests a redraw; the layer stays
     * registered and attached. Layers that are not attached are ignored.
     */
    @Override
    public void updateLayer(MapLayer2 layer) {
        if (addedTileOverlayMap.containsKey(layer)) {
            CompletionHandler to = addedTileOverlayMap.get(layer);
            if (to != null) {
                to.stop();
                to.setListener(null);
            }
            invalidate();
        }
    }

    /**
     * Drops the layer from both collections and disables it; the detached overlay is handed to a
     * RefreshTask on a new background thread.
     */
    @Override
    public void removeLayer(MapLayer2 layer) {
        delayedTileOverlayMap.remove(layer);
        if (addedTileOverlayMap.containsKey(layer)) {
            CompletionHandler to = addedTileOverlayMap.get(layer);
            if (mapView != null) {
                mapView.overlays.remove(to);
            }
            addedTileOverlayMap.remove(layer);
            layer.setEnabled(false);
            invalidate();

            new Thread(new RefreshTask(to)).start();
        }
    }

    /**
     * Each builder becomes a new location marker or stacks onto an existing one with the same ID,
     * and the marker is marked selected. The stored copies, not the live data set, drive a later
     * removeMapData.
     */
    @Override
    public void addMapData(AbstractMapOverlay data) {
        List<MarkerBuilder> locationsToAdd = new LinkedList<>(data.getItemsCopy());
        for (MarkerBuilder location : locationsToAdd) {
            addMarker(location).setSelected(true, context);
        }
        addedMapDataLocations.put(data, locationsToAdd);
        List<MapShape> linesToAdd = new LinkedList<>(data.markers);
        for (MapShape line : linesToAdd) {
            addShape(line);
        }
        if (linesToAdd.size() > 0) {
            addedMapDataLines.put(data, linesToAdd);
        }
    }

    /**
     * Passes unfollow as true together with the builder, so the marker's active flag is cleared
     * and the builder is taken out of its group before the reference count decides removal.
     */
    @Override
    public void removeMapData(AbstractMapOverlay data) {
        if (addedMapDataLocations.get(data) != null) {
            for (MarkerBuilder pos : addedMapDataLocations.get(data)) {
                removeMarker(pos.location, true, pos);
            }
            addedMapDataLocations.remove(data);
        }

        if (addedMapDataLines.get(data) != null) {
            for (MapShape style : addedMapDataLines.get(data)) {
                removeShape(style);
            }
            addedMapDataLines.remove(data);
        }
    }

    /**
     * Reads each registered data set's current items rather than the stored copies and skips
     * LABELED anchors; a location found in two data sets appears twice in the result.
     */
    @Override
    public List<Location> getAddedLocations() {
        List<Location> ret = new ArrayList<>();
        for (AbstractMapOverlay layer : addedMapDataLocations.keySet()) {
            for (MarkerBuilder wrap : layer.getItemsCopy()) {
                if (wrap.anchor == MarkerAnchor.LABELED) {
                    continue;
                }
                ret.add(wrap.location);
            }
        }
        return ret;
    }

    /**
     * Counts the data sets that added lines, not the individual lines.
     */
    public int getNumMapLines() {
        return addedMapDataLines.size();
    }

    /**
     * Detaches everything in this order: location overlay, location markers, journey markers,
     * shapes, then tile layers. The remove calls run over snapshot copies because they change the
     * maps being walked. The final clear calls also drop markers that removeMarker kept because
     * they were still stacked or selected.
     */
    public void clear() {
        if (myLocationOverlay != null) {
            myLocationOverlay.disable();
            if (mapView != null) {
                mapView.overlays.remove(myLocationOverlay);
            }
        }

        for (MapObject marker : delayedMarkerMapLocations.values()) {
            marker.detach();
        }
        // The delayed location markers are copied so their keys get the same removeMarker pass as
        // the attached ones collected below.
        Map<String, MapMarkerBase> tmpClear = new HashMap<>(delayedMarkerMapLocations);

        for (Map.Entry<String, MapMarkerBase> entry : addedMarkerMapLocations.entrySet()) {
            entry.getValue().detach();
            if (mapView != null) {
                mapView.overlays.remove(entry.getValue().mapLayer);
            }
            tmpClear.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, MapMarkerBase> entry : tmpClear.entrySet()) {
            removeMarker(entry.getValue().getBuilder().location);
        }
        // tmpClear is emptied so it can be reused for the journey markers.
        tmpClear.clear();

        for (MapObject marker : delayedMarkerMapJourneys.values()) {
            marker.detach();
        }
        for (Map.Entry<String, MapMarkerBase> entry : addedMarkerMapJourneys.entrySet()) {
            entry.getValue().detach();
            if (mapView != null) {
                mapView.overlays.remove(entry.getValue().mapLayer);
            }
            tmpClear.put(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, MapMarkerBase> entry : tmpClear.entrySet()) {
            removeMarker(entry.getValue().getProductMarker().stop);
        }

        for (MapObjectAdapter adapter : delayedMapObjects.values()) {
            adapter.detach();
        }
        List<MapShape> tmpDrawing = new ArrayList<>(addedMapObjects.keySet());
        for (Map.Entry<MapShape, MapObjectAdapter> data : addedMapObjects.entrySet()) {
            if (mapView != null) {
                mapView.overlays.remove(data.getValue().getLayer());
            }
            data.getValue().detach();
        }
        for (MapShape p : tmpDrawing) {
            removeShape(p);
        }

        // Queued and attached layers are gathered into one list first, because removeLayer changes
        // both collections.
        List<MapLayer2> tmpLayer = new ArrayList<>(delayedTileOverlayMap);
        tmpLayer.addAll(addedTileOverlayMap.keySet());
        for (MapLayer2 layer : tmpLayer) {
            removeLayer(layer);
        }

        addedMarkerMapLocations.clear();
        delayedMarkerMapLocations.clear();

        addedMarkerMapJourneys.clear();
        delayedMarkerMapJourneys.clear();

        delayedMapObjects.clear();
        addedMapObjects.clear();

        delayedTileOverlayMap.clear();
        addedTileOverlayMap.clear();
    }

    /**
     * The redrawPending flag coalesces requests: while it is set, further calls issue no further
     * postInvalidate. A view that is not attached to a window is skipped.
     */
    public void invalidate() {
        if (mapView != null && mapView.isAttachedToWindow() && !mapView.redrawPending) {
            mapView.redrawPending = true;
            mapView.postInvalidate();
        }
    }

    /**
     * The key joins the stop name and its journey key, for example "Central" and "J7" give
     * "CentralJ7". An existing marker with that key is returned unchanged. The icon is the given
     * bitmap scaled to the product icon size, else one loaded from routeColor, else null; the
     * selected icon is the given one, else the drawable whose resource id is in iconWidth.
     */
    @Override
    public SignetHost addMarker(MapProductMarker marker) {
        JourneyPart stop = marker.stop;
        final String key = stop.getName() + stop.getJourneyInfo().getKey();

        if (addedMarkerMapJourneys.containsKey(key)) {
            return addedMarkerMapJourneys.get(key);
        } else if (delayedMarkerMapJourneys.containsKey(key)) {
            return delayedMarkerMapJourneys.get(key);
        }

        final int size = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_product_icon_size);
        Bitmap bitmap = marker.icon != null
                ? AccessibilityUtils.scaleBitmap(marker.icon, size)
                : marker.routeColor != 0
                ? AccessibilityUtils.loadBitmap(context, marker.routeColor, size)
                : null;

        Bitmap selectedbBitmap = marker.selectedIcon != null
                ? marker.selectedIcon
                : marker.iconWidth != 0
                ? AccessibilityUtils.toBitmap(context.getDrawable(marker.iconWidth))
                : null;

        PlaceMarker mapMarker = new PlaceMarker(context, marker, bitmap, selectedbBitmap, this);

        mapMarker.setAnchor(0.5f, 0.5f);

        if (mapView == null) {
            delayedMarkerMapJourneys.put(key, mapMarker);
        } else {
            mapMarker.attach(context, mapView);
            addedMarkerMapJourneys.put(key, mapMarker);
            invalidate();
        }

        return mapMarker;
    }

    /**
     * If a marker with the same location ID exists, its stackCount is raised and the builder joins
     * its group, so two data sets showing one stop share a single marker. Otherwise a GroupMarker
     * is built from the given bitmap or from the drawable resource in iconMode, with an anchor
     * taken from the builder's anchor.
     */
    @Override
    public SignetHost addMarker(MarkerBuilder marker) {

        String key = buildLocationID(marker.location);

        if (addedMarkerMapLocations.containsKey(key)) {
            MapMarkerBase mapMarker = addedMarkerMapLocations.get(key);
            mapMarker.stackCount++;
            addMoreLocationParams(marker, mapMarker);
            return mapMarker;
        } else if (delayedMarkerMapLocations.containsKey(key)) {
            MapMarkerBase mapMarker = delayedMarkerMapLocations.get(key);
            mapMarker.stackCount++;
            addMoreLocationParams(marker, mapMarker);
            return mapMarker;
        }

        Bitmap bitmap = marker.bitmap != null ? marker.bitmap : marker.iconMode != 0 ? AccessibilityUtils.toBitmap(context.getDrawable(marker.iconMode)) : null;

        MapMarkerBase mapMarker;

        mapMarker = new GroupMarker(context, marker, bitmap, this);
        mapMarker.setAnchor(marker.anchor.getAnchorX(context), marker.anchor.getAnchorY(context));

        if (mapView == null) {
            delayedMarkerMapLocations.put(key, mapMarker);
        } else {
            mapMarker.attach(context, mapView);
            addedMarkerMapLocations.put(key, mapMarker);
            invalidate();
        }

        return mapMarker;
    }

    /**
     * The public form leaves the active flag alone and passes no builder, so the group contents
     * stay as they are.
     */
    @Override
    public void removeMarker(Location pos) {
        removeMarker(pos, false, null);
    }

    /**
     * A delayed marker is dropped at once. An attached marker loses one from stackCount and the
     * builder from its group, and its overlay is removed only when it is not selected, not active
     * and the count is zero or below. A stop shared with a second data set therefore stays on the
     * map after the first set is removed.
     */
    private void removeMarker(Location pos, boolean unfollow, MarkerBuilder loc) {
        String key = buildLocationID(pos);
        if (delayedMarkerMapLocations.containsKey(key)) {
            MapMarkerBase mapMarker = delayedMarkerMapLocations.get(key);
            if (unfollow) {
                mapMarker.active = false;
            }
            mapMarker.stackCount--;
            if (mapMarker.mapLayer != null) {
                mapView.overlays.markers.remove(mapMarker.mapLayer);
            }
            removeMoreLocationParams(loc, mapMarker);
            delayedMarkerMapLocations.remove(key);
        }
        if (addedMarkerMapLocations.containsKey(key)) {
            MapMarkerBase mapMarker = addedMarkerMapLocations.get(key);
            if (unfollow) {
                mapMarker.active = false;
            }
            mapMarker.stackCount--;
            removeMoreLocationParams(loc, mapMarker);
            if (!mapMarker.selected && !mapMarker.active && mapMarker.stackCount <= 0) {
                if (addedMarkerMapLocations.get(key).mapLayer != null) {
                    mapView.overlays.remove(addedMarkerMapLocations.get(key).mapLayer);
                }
                addedMarkerMapLocations.remove(key);
            }
            invalidate();
        }
    }

    /**
     * Journey markers are not counted: a matching key is removed from both maps at once and its
     * overlay is taken off the view.
     */
    @Override
    public void removeMarker(JourneyPart stop) {
        String key = stop.getName() + stop.getJourneyInfo().getKey();

        if (delayedMarkerMapJourneys.containsKey(key)) {
            if (delayedMarkerMapJourneys.get(key).mapLayer != null) {
                mapView.overlays.remove(delayedMarkerMapJourneys.get(key).mapLayer);
            }
            delayedMarkerMapJourneys.remove(key);
        }

        if (addedMarkerMapJourneys.containsKey(key)) {
            if (addedMarkerMapJourneys.get(key).mapLayer != null) {
                mapView.overlays.remove(addedMarkerMapJourneys.get(key).mapLayer);
            }
            addedMarkerMapJourneys.remove(key);
            invalidate();
        }
    }

    /**
     * Shapes are deduplicated by instance, and an existing shape returns its component. Only
     * polylines and circles get an adapter; other shape types are not stored. A newly added shape
     * returns null.
     */
    public AngleSource addShape(MapShape marker) {

        if (addedMapObjects.containsKey(marker)) {
            return addedMapObjects.get(marker).getComponent();
        } else if (delayedMapObjects.containsKey(marker)) {
            return delayedMapObjects.get(marker).getComponent();
        }

        MapObjectAdapter mapMarker = null;

        if (marker instanceof MapPolyline) {
            mapMarker = makeMapLine((MapPolyline) marker);
        }

        if (marker instanceof MapCircle) {
            mapMarker = makeMapCircle((MapCircle) marker);
        }

        if (mapMarker != null) {
            if (mapView == null) {
                delayedMapObjects.put(marker, mapMarker);
            } else {
                mapMarker.attach(context, mapView);
                addedMapObjects.put(marker, mapMarker);
                invalidate();
            }
        }

        return null;

    }

    private MapObjectAdapter makeMapCircle(MapCircle circle) {
        return new CircleMapObject(new CircleComponent(circle));
    }

    /**
     * Highlighted lines use the highlight width and others the normal route width, while the
     * background width becomes the outline width. Both values, the z offset, visibility and style
     * are written to the layer and to its overlay when present, and the overlay is updated after
     * each width change.
     */
    private MapObjectAdapter makeMapLine(MapPolyline polyline) {
        float zIndex = zIndexTranslator.nextOffset(polyline.zIndex);
        float lineWidth = polyline.highlight ? context.getResources().getDimension(R.dimen.haf_map_route_highlight_width) : context.getResources()
                .getDimension(R.dimen.haf_map_route_width);
        float selectedLineWidth = context.getResources().getDimension(R.dimen.haf_map_route_background_width);
        PolygonLayer layer = new PolygonLayer(polyline, this);
        layer.normalWidth = lineWidth;
        PolygonOverlay widthOverlay = layer.overlay;
        if (widthOverlay != null) {
            widthOverlay.width = lineWidth;
            widthOverlay.update();
        }
        layer.selectedWidth = selectedLineWidth;
        PolygonOverlay selectedWidthOverlay = layer.overlay;
        if (selectedWidthOverlay != null) {
            selectedWidthOverlay.outlineWidth = selectedLineWidth;
            selectedWidthOverlay.update();
        }
        layer.zOrder = zIndex;
        PolygonOverlay overlay = layer.overlay;
        if (overlay != null) {
            overlay.zIndex = zIndex;
            overlay.visible = true;
        }
        layer.visible = true;
        LineStyle style = layer.lineStyle = polyline.style;
        if (overlay != null) {
            overlay.setStyle(style);
        }
        return new PolylineMapObject(layer);
    }

    /**
     * Tries the delayed map first, then the attached one; a redraw is requested only when an
     * attached shape was removed.
     */
    public void removeShape(MapShape obj) {
        removeShapeFromDelayedMap(obj, delayedMapObjects);
        if (removeShapeFromDelayedMap(obj, addedMapObjects)) {
            invalidate();
        }
    }

    /**
     * Works on whichever map is passed in. It removes the shape's layer from the view if both
     * exist, releases its z offset and reports whether the shape was found.
     */
    private boolean removeShapeFromDelayedMap(MapShape obj, Map<MapShape, MapObjectAdapter> mapOfObjects) {
        MapObjectAdapter mapObject = mapOfObjects.get(obj);
        if (mapObject != null) {
            if (mapObject.getLayer() != null && mapView != null) {
                mapView.overlays.remove(mapObject.getLayer());
            }
            float zIndex = mapObject.getComponent().getAngle();
            zIndexTranslator.offsets.remove(zIndex);
            mapOfObjects.remove(obj);

            return true;
        }

        return false;
    }

    public void setTiltEnabled(boolean enabled) {
        isTiltGestureEnabled = false;
    }

    /**
     * Stored and pushed to the view when one exists; setUpMap later replaces it with the
     * configuration's value.
     */
    public void setRotationEnabled(boolean enabled) {
        isRotationGestureEnabled = enabled;
        if (mapView != null) {
            mapView.setRotationEnabled(enabled);
        }
    }

    @Override
    public void setIndoorEnabled(boolean enabled) {
    }

    /**
     * Returns 0 until a view exists.
     */
    @Override
    public float getZoomLevel() {
        if (mapView != null) {
            return (float) mapView.getZoom();
        }
        return 0;
    }

    @Override
    public boolean isMapLoaded() {
        return mapLoaded;
    }

    @Override
    public GeoRect getMaxBoundingBox() {
        return maxBoundingBox;
    }

    /**
     * adjustBounds is deferred until the map has loaded, so it checks a center that the camera has
     * already positioned.
     */
    @Override
    public void setMaxBoundingBox(GeoRect bbox) {
        maxBoundingBox = bbox;
        runWhenMapIsLoaded(this::adjustBounds);
    }

    public GeoRect getInitialBoundingBox() {
        return initialBoundingBox;
    }

    @Override
    public void setInitialBoundingBox(GeoRect bounds) {
        this.initialBoundingBox = bounds;
    }

    @Override
    public void setInfoWindowEnabled(boolean enabled) {
        isInfoWindowEnabled = enabled;
    }

    @Override
    public GeoPoint getCenter() {
        return (mapView != null) ? mapView.getCenter() : null;
    }

    /**
     * Once the map has loaded, the runnable is posted rather than run inline, so it always runs on
     * the main looper after the current message.
     */
    @Override
    public void runWhenMapIsLoaded(Runnable runnable) {
        synchronized (mapLoadedRunnables) {
            if (mapLoaded) {
                mapHandler.post(runnable);
            } else {
                mapLoadedRunnables.add(runnable);
            }
        }
    }

    public MapType getMapMode() {
        return mapMode;
    }

    /**
     * Returns a new list on each call.
     */
    public List<MapType> getSupportedMapModes() {
        List<MapType> modes = new ArrayList<>();
        modes.add(MapType.NORMAL);
        modes.add(MapType.EMPTY);
        return modes;
    }

    /**
     * Only EMPTY hides the base map, and every other mode shows it. The mode is stored even
     * without a view, so setUpMap can apply it later.
     */
    @Override
    public void setMapMode(MapType mapMode) {
        if (mapView != null) {
            mapView.overlays.baseMap.visible = mapMode != MapType.EMPTY;
            mapView.postInvalidate();
        }
        this.mapMode = mapMode;
    }

    /**
     * The limit is applied only when it is above the current zoom: 14 while at 12 sets minimum 14,
     * while 10 at 12 changes nothing. The value is truncated to an int.
     */
    @Override
    public void setMinZoomLevel(float minZoomLevel) {
        runWhenMapIsLoaded(() -> {
            if (mapView != null) {
                if (minZoomLevel > mapView.getZoom()) {
                    mapView.setMinZoom((int) minZoomLevel);
                }
            }
        });

    }

    /**
     * The limit is applied only when it is positive and below the current zoom: 10 while at 12
     * sets maximum 10, while 0 or 15 at 12 change nothing.
     */
    @Override
    public void setMaxZoomLevel(float maxZoomLevel) {
        runWhenMapIsLoaded(() -> {
            if (mapView != null) {
                if (maxZoomLevel > 0 && maxZoomLevel < mapView.getZoom()) {
                    mapView.setMaxZoom((int) maxZoomLevel);
                }
            }
        });
    }

    public boolean isInfoWindowEnabled() {
        return isInfoWindowEnabled;
    }

    @Override
    public boolean isTiltEnabled() {
        return isTiltGestureEnabled;
    }

    @Override
    public boolean isRotationEnabled() {
        return isRotationGestureEnabled;
    }

    /**
     * Returns an empty bundle while the view, its center, the holder or the mode is missing, and
     * onPause treats that as nothing to save. A pending cameraEvent supplies position and zoom
     * ahead of the view, so a move not yet applied is not lost; tilt is reported as 0.
     */
    public Bundle getCameraParameters(boolean onlyValues) {
        Bundle ret = new Bundle();

        if (mapView == null) {
            return ret;
        }

        GeoPoint center = mapView.getCenter();
        if (center == null || mapHelper == null || mapMode == null) {
            // something is not yet loaded or value is null, so return empty bundle
            return ret;
        }

        ret.putDouble("campos.latitude", cameraEvent != null ? cameraEvent.position.getLatitude() : center.getLatitude());
        ret.putDouble("campos.longitude", cameraEvent != null ? cameraEvent.position.getLongitude() : center.getLongitude());
        ret.putFloat("campos.zoom", cameraEvent != null ? cameraEvent.getZoom() : (float) mapView.getZoom());
        ret.putFloat("campos.bearing", mapHelper.bearing);
        ret.putFloat("campos.tilt", 0f);
        ret.putInt("campos.type", mapMode.value);
        ret.putInt("padding.left", paddingLeft);
        ret.putInt("padding.top", paddingTop);
        ret.putInt("padding.right", paddingRight);
        ret.putInt("padding.bottom", paddingBottom);

        return ret;
    }

    /**
     * Keys that are missing fall back to the current center, zoom, bearing and mode. Padding is
     * applied before the move, and the bearing is handed to the options through withMinZoomLevel.
     * A mode value with no MapType throws IllegalArgumentException after the move has already been
     * queued. Returns false only without a bundle or a view.
     */
    public boolean setCameraParameters(Bundle bundle, Runnable runnable) {
        if (bundle == null || mapView == null) {
            return false;
        }

        GeoPoint center = mapView.getCenter();

        double lat = bundle.getDouble("campos.latitude", center != null ? center.getLatitude() : 0);
        double lng = bundle.getDouble("campos.longitude", center != null ? center.getLongitude() : 0);
        float zoom = bundle.getFloat("campos.zoom", (float) mapView.getZoom());
        float bearing = bundle.getFloat("campos.bearing", mapHelper.bearing);
        int mode = bundle.getInt("campos.type", mapMode.value);

        setPadding(
                bundle.getInt("padding.left", 0),
                bundle.getInt("padding.top", 0),
                bundle.getInt("padding.right", 0),
                bundle.getInt("padding.bottom", 0));

        MapOptions options = new MapOptions();
        options.defaultZoom = zoom;
        options.withMinZoomLevel(bearing);
        options.withMaxZoomLevel(0);
        options.withRotationEnabled(false);
        options.points = getBounds();

        moveCamera(new PointOverlay(new GeoPoint(lat, lng), options), runnable);

        MapType mapType = MapType.BY_VALUE.get(mode);
        if (mapType == null) {
            throw new IllegalArgumentException("" + mode);
        }
        setMapMode(mapType);

        return true;
    }

    /**
     * All four corners are projected, because on a rotated map any of them can hold the extreme
     * latitude or longitude. The result is the minimum corner followed by the maximum corner; it
     * is null without a view or when projecting throws.
     */
    public GeoPoint[] getBounds() { // Left bottom and Right top
        if (mapView == null) {
            return null;
        }
        try {
            MapProjection projection = (MapProjection) mapView.projection;
            GeoPoint topLeft = projection.pixelToGeo(0, 0);
            GeoPoint topRight = projection.pixelToGeo(mapView.getWidth(), 0);
            GeoPoint bottomRight = projection.pixelToGeo(mapView.getWidth(), mapView.getHeight());
            GeoPoint bottomLeft = projection.pixelToGeo(0, mapView.getHeight());

            double latMin = Math.min(Math.min(Math.min(topLeft.getLatitude(), topRight.getLatitude()), bottomRight.getLatitude()),
                    bottomLeft.getLatitude());
            double latMax = Math.max(Math.max(Math.max(topLeft.getLatitude(), topRight.getLatitude()), bottomRight.getLatitude()),
                    bottomLeft.getLatitude());
            double lngMin = Math.min(Math.min(Math.min(topLeft.getLongitude(), topRight.getLongitude()), bottomRight.getLongitude()),
                    bottomLeft.getLongitude());
            double lngMax = Math.max(Math.max(Math.max(topLeft.getLongitude(), topRight.getLongitude()), bottomRight.getLongitude()),
                    bottomLeft.getLongitude());

            return new GeoPoint[]{new GeoPoint(latMin, lngMin), new GeoPoint(latMax, lngMax)};
        } catch (Exception ex) {
            // Fail silently
            return null;
        }
    }

    @Override
    public void setMyLocationEnabled(boolean enable) {
        isMyLocationEnabled = enable;
    }

    /**
     * The first BearingMode constant stops orientation updates and resets the bearing; the second
     * starts updates with -1 as the last argument; any other constant does nothing. Both branches
     * act only while the overlay is enabled, and the overlay must already exist.
     */
    @Override
    public void setBearingUpdateMode(BearingMode mode) {
        LocationOverlay overlay = myLocationOverlay;
        Objects.requireNonNull(overlay);
        int ordinal = mode.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1 && overlay.enabled) {
                overlay.orientationProvider.requestUpdates(overlay.orientationListener, null, -1L);
            }
        } else if (overlay.enabled) {
            overlay.orientationProvider.removeUpdates(overlay.orientationListener);
            overlay.resetBearing();
        }
    }

    /**
     * Sets the bearing to zero and re-centers at the current zoom with the rotation flag set, so
     * applyCameraEvent animates the move; it needs a view and holder.
     */
    @Override
    public void resetViewport() {
        mapHelper.bearing = 0;
        mapHelper.dirty = true;
        GeoPoint position = mapView.getCenter();

        MapOptions mapOptions = new MapOptions();
        mapOptions.defaultZoom = (float) mapView.getZoom();
        mapOptions.withMinZoomLevel(0);
        mapOptions.withMaxZoomLevel(0);
        mapOptions.withRotationEnabled(true);
        mapOptions.points = getBounds();

        moveCamera(new PointOverlay(position, mapOptions));
    }

    /**
     * Converts at the projection's own current zoom.
     */
    @Override
    public GeoPoint fromPixels(float x, float y) {
        MapProjection projection = (MapProjection) mapView.projection;
        return projection.pixelToGeoAtZoom(x, y, projection.getZoom());
    }

    @Override
    public Point toPixels(GeoPoint geoPoint, Point point) {
        MapProjection projection = (MapProjection) mapView.projection;
        return projection.toPixel(geoPoint, point);
    }

    @Override
    public boolean hasMapData(AbstractMapOverlay dataSet) {
        return addedMapDataLines.containsKey(dataSet) || addedMapDataLocations.containsKey(dataSet);
    }

    /**
     * Checks attached and delayed journey markers, comparing values with equals.
     */
    @Override
    public boolean hasJourneyMarker(SignetHost marker) {
        return addedMarkerMapJourneys.containsValue(marker) || delayedMarkerMapJourneys.containsValue(marker);
    }

    /**
     * Acts only when the view's center lies outside maxBoundingBox; it then fits the initial box
     * if one is set, else the limit box.
     */
    private void adjustBounds() {
        if (mapView != null && !AppUiKt.isInRect(mapView.getCenter(), maxBoundingBox)) {
            GeoRect rect = initialBoundingBox != null ? initialBoundingBox : maxBoundingBox;

            MapOptions options = new MapOptions();
            options.points = rect.toPoints();
            options.withRotationEnabled(true);

            this.zoom(options);
        }
    }

    /**
     * Uses the location's key, or its name when the key is null, followed by the canonical class
     * name, so equal keys from different Location subclasses still give different IDs.
     */
    private String buildLocationID(Location pos) {

        final String key = pos.createKey();

        return (key == null ? pos.getName() : key) + pos.getClass().getCanonicalName();
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }


    /**
     * The values are stored even without a view, so the click handler and saved camera still see
     * them. With a view they become margins on its layout params, which this code expects to be
     * FrameLayout params, and the callback is told the layout changed.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;

        if (mapView == null) {
            return;
        }

        FrameLayout.LayoutParams p;
        p = (FrameLayout.LayoutParams) mapView.getLayoutParams();
        p.setMargins(left, top, right, bottom);
        mapView.setLayoutParams(p);

        if (callback != null) {
            callback.onLayoutChanged();
        }
    }

    /**
     * Only a GroupMarker can collect builders; any other marker type throws on the cast, and the
     * empty catch ignores it. The marker is locked while its list is created or extended, and its
     * icon is refreshed only when stackCount is above zero.
     */
    private void addMoreLocationParams(MarkerBuilder loc, MapMarkerBase base) {
        if (loc != null) {
            try {
                GroupMarker component = (GroupMarker) base;
                synchronized (component) {
                    if (component.markers == null) {
                        component.markers = new LinkedList<>();
                    }
                    component.markers.add(loc);
                    if (component.stackCount > 0) {
                        component.refreshIcon(context);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Mirrors addMoreLocationParams: removes the builder from a GroupMarker, ignores other types
     * and does nothing for a null builder.
     */
    private void removeMoreLocationParams(MarkerBuilder loc, MapMarkerBase base) {
        if (loc != null) {
            try {
                GroupMarker component = (GroupMarker) base;
                component.removeItem(context, loc);
            } catch (Exception e) {
            }
        }
    }



    /**
     * The view is created once and reused whenever the fragment's view is recreated, so the
     * listeners and the ready callback are wired only on the first call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (mapView == null) {
            mapView = new MapView(context);
            mapReadyCallback = new HaconMapComponent.MapReadyListener(mapView, callback, this);
            // The global layout listener fires after the view has been measured, so setUpMap and
            // getBounds work with a real width and height.
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(mapReadyCallback);
            mapHelper = mapView.holder;

            mapView.setOnCameraChangeListener(new CameraChangeListener());

            MapClickListener listener = new MapClickListener();
            mapView.setOnMapClickListener(listener);
            mapView.setOnMapLongClickListener(listener);

            MarkerClickListener markListenerInfoWindow = new MarkerClickListener();
            mapView.setOnMarkerClickListener(markListenerInfoWindow);
            mapView.setOnInfoWindowClickListener(markListenerInfoWindow);
        }

        return mapView;
    }

    /**
     * Turns the location overlay back on when the fragment becomes visible, if my-location is
     * enabled.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (myLocationOverlay != null && isMyLocationEnabled) {
            myLocationOverlay.enable();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (myLocationOverlay != null && isMyLocationEnabled) {
            myLocationOverlay.disable();
        }
    }

    /**
     * Keeps the last non-empty snapshot, so a pause before the map is ready leaves the previous
     * snapshot in place.
     */
    @Override
    public void onPause() {
        super.onPause();
        Bundle map = getCameraParameters(false);
        if (map != null && !map.isEmpty()) {
            cameraPosition = map;
        }
    }

    /**
     * An explicit pending move takes priority, so the snapshot is applied only when none is
     * waiting.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cameraPosition != null && cameraEvent == null) {
            setCameraParameters(cameraPosition, null);
        }
    }

    /**
     * The listener is removed in case the first layout never happened. The view is taken out of
     * its parent because onCreateView returns the same view instance, which cannot be added to a
     * second parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(mapReadyCallback);
        if (mapView.getParent() != null) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
    }

    /**
     * clear runs first, while mapView is still set, so overlays are removed from it. Dropping
     * handler messages also discards pending camera events and loaded runnables. super.onDestroy
     * runs at once: the fragment manager checks that it was called before onDestroy returns.
     */
    @Override
    public void onDestroy() {
        clear();
        super.onDestroy();
        AppUtils.postSafely(mapHandler, () -> {
            mapLoadedRunnables.clear();
            mapHandler.removeCallbacksAndMessages(null);
            mapLoaded = false;
            if (mapView != null) {
                mapView.setOnCameraChangeListener(null);
            }
            // With the view gone, later add calls fall back to the delayed maps and camera moves
            // are stored instead of posted.
            mapView = null;

            isMapInitialized = false;
        });
    }

    /**
     * Holds the fragment through a WeakReference, so the view's tree observer does not keep a
     * destroyed fragment alive.
     */
    public static class MapReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

        public final MapView mapView;
        public MapEventListener callback;
        public final WeakReference<HaconMapComponent> component;

        public MapReadyListener(MapView mapView, MapEventListener callback, HaconMapComponent component) {
            this.mapView = mapView;
            this.callback = callback;
            this.component = new WeakReference<>(component);
        }

        @Override
        public void onGlobalLayout() {
            // Removes itself on the first call, so setUpMap runs once per listener.
            mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            HaconMapComponent mapComponent = component.get();

            // A fragment that has been collected or detached gets no setup and no onMapReady.
            if (mapComponent != null && mapComponent.isAdded()) {

                mapComponent.setUpMap();

                MapEventListener callback = this.callback;
                if (callback != null) {
                    callback.onMapReady();
                }
            }
        }
    }

    /**
     * Reports each finished camera move to the callback with the current center, zoom and visible
     * bounds, after checking the empty-mode limit.
     */
    public class CameraChangeListener implements OnCameraChangeListener {

        @Override
        public void onCameraChangeFinish(MapCamera cameraPosition) {
            refreshRunnable();
            // the camera's new place goes to the map's listener, as the Google map component reports it
            if (callback != null && mapView != null) {
                MapOptions options = new MapOptions();
                options.defaultZoom = (float) mapView.getZoom();
                options.points = getBounds();
                callback.onCameraChanged(new StaticCameraSource(mapView.getCenter(), options));
            }
        }

        /**
         * Only in EMPTY mode: when the center lies outside the bounds derived from the projection
         * and maxBoundingBox, zoom is called with points taken either from those bounds or from
         * the projected bounds, depending on the containment test.
         */
        private void refreshRunnable() {
            if (mapView != null) {
                if (mapMode == MapType.EMPTY) {
                    GeoRect mapBounds = new ToLeaveMapProjection((MapProjection) mapView.projection, maxBoundingBox).getBounds();

                    if (!mapBounds.contains(mapView.getCenter().getLatitudeE6(), mapView.getCenter().getLongitudeE6())) {

                        GeoPoint[] points;
                        if (mapBounds.center().containsPoint(mapBounds.getMinLatE6(), mapBounds.getMinLonE6())) {
                            points = mapBounds.toPoints();
                        } else {
                            points = new ToLeaveMapProjection((MapProjection) mapView.projection, maxBoundingBox).toPoints(mapBounds);
                        }
                        MapOptions options = new MapOptions();
                        options.withRotationEnabled(true);
                        options.points = points;
                        zoom(options);
                    }
                }
            }
        }
    }


    public class MapClickListener implements OnMapClickListener, OnMapLongClickListener {

        /**
         * Needs both a view and a callback. With any padding set, taps in the padded border are
         * ignored. The hit box spans 16 pixels on each side: a tap at (100, 200) uses corners (84,
         * 216) and (116, 184), the larger screen y being the southern edge.
         */
        private void onClick(int x, int y, boolean isLongClick) {

            if (AppUtils.checkNotNull(mapView, callback)) {

                Position position = new Position();

                MapProjection proj = (MapProjection) mapView.projection;
                int HIT_MARGIN = 16;

                int paddingLeft = getPaddingLeft();
                int paddingTop = getPaddingTop();
                int paddingRight = getPaddingRight();
                int paddingBottom = getPaddingBottom();
                // ignore clicks outside the padded map area
                if (paddingRight != 0 || paddingTop != 0 || paddingLeft != 0 || paddingBottom != 0) {
                    if (x < paddingLeft || y < paddingTop || x > (mapView.getWidth() - paddingRight) || y > (mapView.getHeight() - paddingBottom)) {
                        return;
                    }
                }

                GeoPoint geoPoint = proj.pixelToGeo(x, y);
                if (geoPoint == null) {
                    return;
                }

                position.setCoordinate(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6());// create a location(position)
                List<MarkerBuilder> mlocs = new LinkedList<>();
                searchMatches(geoPoint, proj.toPixel(geoPoint, null), proj.pixelToGeo(x - HIT_MARGIN, y + HIT_MARGIN),
                        proj.pixelToGeo(x + HIT_MARGIN, y - HIT_MARGIN), mlocs);

                OnPositionClickResult myResult = new OnPositionClickResult(position, mlocs, isLongClick);
                callback.onOnPositionClick(myResult);
                // A handled result that asks for removal clears every registered data set; the
                // keys are copied first because removeMapData changes both maps.
                if (myResult.isHandled() && myResult.isRemoveOverlays()) {
                    List<AbstractMapOverlay> overlays = new ArrayList<>(addedMapDataLocations.keySet());
                    overlays.addAll(addedMapDataLines.keySet());
                    for (AbstractMapOverlay overlay : overlays) {
                        removeMapData(overlay);
                    }
                }
            }
        }

        @Override
        public void onMapClick(MapCamera position, int x, int y, Point screenPos) {
            onClick(x, y, false);
        }

        @Override
        public void onMapLongClick(MapCamera position, int x, int y, Point screenPos) {
            onClick(x, y, true);
        }

        /**
         * Bounds are strict, so a point exactly on an edge is not matched. Labeled anchors, null
         * points and points with a zero latitude or longitude are skipped. The live items of each
         * data set are read.
         */
        private void searchMatches(GeoPoint pos, Point pixel, GeoPoint min, GeoPoint max, List<MarkerBuilder> mlocs) {
            for (AbstractMapOverlay layer : addedMapDataLocations.keySet()) {
                for (MarkerBuilder loc : layer.getItemsCopy()) {
                    if (loc.anchor == MarkerAnchor.LABELED) {
                        continue;
                    }
                    GeoPoint p = loc.location.getPoint();
                    if (p == null || p.getLatitude() == 0 || p.getLongitude() == 0) {
                        continue;
                    }
                    if (p.getLatitude() < max.getLatitude() && p.getLatitude() > min.getLatitude() && p.getLongitude() < max.getLongitude() && p.getLongitude() > min.getLongitude()) {
                        mlocs.add(loc);
                    }
                }
            }
        }
    }

    public class MarkerClickListener implements OnMarkerClickListener, OnInfoWindowClickListener {

        /**
         * Toggles the builder's selection, mirrors it onto the attached marker with the same ID,
         * then returns the callback's answer; the callback must be set.
         */
        @Override
        public boolean onInfoWindowClick(MarkerBuilder customMarkerBuilder) {
            if (customMarkerBuilder.isSelected()) {
                customMarkerBuilder.setSelected(false);
            } else {
                customMarkerBuilder.setSelected(true);
            }


            String key = buildLocationID(customMarkerBuilder.location);

            if (addedMarkerMapLocations.containsKey(key)) {
                MapMarkerBase mapMarker = addedMarkerMapLocations.get(key);
                mapMarker.setSelected(customMarkerBuilder.isSelected(), context);
            }

            return callback.onOnInfoWindowClick(customMarkerBuilder);
        }

        /**
         * The overlay is matched against the location markers first, then the journey markers; no
         * match leaves the click unhandled.
         */
        @Override
        public boolean onMarkerClick(MapOverlay mapLayer) {
            // the tapped overlay is looked up among the attached location markers, then the journey markers
            MarkerBuilder location = findLocationParamsToOverlay(mapLayer);
            if (location != null) {
                return callback.onOnMarkerClick(location);
            }
            for (MapMarkerBase marker : addedMarkerMapJourneys.values()) {
                if (mapLayer.equals(marker.mapLayer)) {
                    return callback.onOnMarkerClick(marker.getProductMarker());
                }
            }

            return false;
        }
    }
}
