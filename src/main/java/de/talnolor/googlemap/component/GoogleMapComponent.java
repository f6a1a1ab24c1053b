/*
 * Wraps the Maps SDK map fragment as the app's MapController, so the rest of the app can place
 * location markers, journey markers, polylines, circles and URL tile layers without knowing
 * whether the GoogleMap exists yet. Everything added while getGoogleMap() is null is parked in a
 * "delayed" map, and setUpMap later moves it onto the map and into the matching "added" map.
 * Camera requests are wrapped in a CameraMoveTask posted on the main looper; if the fragment is
 * not added or its view has no size yet, the request is kept as pendingCameraEvent and retried
 * after the next global layout. Work queued through runWhenMapIsLoaded waits until markMapLoaded
 * runs. SDK callbacks (camera idle, clicks, long clicks, marker clicks, drags) are turned into app
 * events on the MapEventListener, and the camera state is saved to a Bundle on pause and restored
 * on resume.
 */
package de.talnolor.googlemap.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.google.android.gms.maps.model.VisibleRegion;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;
import de.talnolor.googlemap.R;

import app.map.listener.AnimatedCameraCallback;
import app.map.listener.CameraEventGuard;
import app.map.listener.CameraMoveCallback;
import app.map.listener.ChainedRunnable;
import app.map.listener.MapReadyRunnable;
import app.map.listener.TileOverlayRemover;
import app.camera.BoundsCameraSource;
import app.camera.CameraSource;
import app.camera.CameraUpdateCallback;
import app.camera.StaticCameraSource;
import app.map.overlay.BaseMarker;
import app.map.overlay.BitmapMarker;
import app.map.overlay.CircleComponent;
import app.map.overlay.CircleMapObject;
import app.map.overlay.ClusterMarker;
import app.map.overlay.MapObjectAdapter;
import app.map.overlay.MarkerObject;
import app.map.overlay.PolylineComponent;
import app.map.overlay.PolylineMapObject;
import app.core.common.permission.LocationPermissionChecker;
import app.ui.util.AppUiKt;
import app.core.util.AccessibilityUtils;
import app.util.AppUtils;
import app.core.util.SyncUtils;
import app.map2.MapCircle;
import app.map2.MapLayer2;
import app.map2.MapPolyline;
import app.map2.MapProductMarker;
import app.map2.MapShape;
import app.map2.MapType;
import app.map2.MarkerAnchor;
import app.map2.MarkerBuilder;
import app.core.map.callback.MapEventListener;
import app.map.component2.AngleSource;
import app.map.component2.MapComponent;
import app.map.component2.SignetHost;
import app.map.api.BearingMode;
import app.map.api.MapController;
import app.map.api.MapOptions;
import app.map.api.ZOffsetAllocator;
import app.map.hint.AbstractMapOverlay;
import app.core.maps.hint.ConnectionMarkerLayer;
import app.map.hint.MapConfiguration;
import app.map.hint.RouteMarkerLayer;
import app.core.map.events.InfoWindowClickEvent;
import app.core.map.events.JourneySelectedEvent;
import app.core.map.events.MapCameraEvent;
import app.core.map.events.MapIdleEvent;
import app.core.map.events.MarkerDragEvent;
import app.location.core.BaseLocationProvider;
import app.location.core.LocationFix;
import app.core.location.lookup.ReverseLookupCallback;
import app.location.geocode.ReverseGeocoder;
import app.model2.JourneyPart;
import app.search.support.CancelableTask;
import app.util.MessageBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GoogleMapComponent extends SupportMapFragment implements MapController {
    public static final int defaultValue = 0;
    // camera targets this close to 0,0 are not reported
    private static final double RESTRICTED_CAMERA = 5;
    /**
     * Hands out the z-index for every polyline in addLine; removeShapeFromMap takes an index back
     * out of its offsets when that shape is removed.
     */
    private final ZOffsetAllocator zIndexTranslator = new ZOffsetAllocator(1000.0f);
    private boolean isInfoWindowEnabled = true;
    /**
     * Receives every map event this class produces; each notify path checks it for null first, so
     * events are dropped while no listener is set.
     */
    public MapEventListener callback;
    private boolean isTiltGestureEnabled = true;
    private boolean isRotationGestureEnabled = true;
    /**
     * Kept even while there is no map, so setUpMap can apply the mode chosen earlier through
     * setMapMode.
     */
    private MapType mapMode = MapType.NORMAL;
    /**
     * The four paddings are held here so setUpMap can apply them once the map exists and
     * getCameraParameters can write them into the saved Bundle.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private boolean isMyLocationEnabled = true;
    /**
     * Read only by adjustBounds, which zooms to this box in preference to maxBoundingBox when the
     * center is outside the allowed area.
     */
    private GeoRect initialBoundingBox;
    private GeoRect maxBoundingBox;
    private Context context;
    /**
     * Result of the Play services availability check made once in the constructor; getStatusCode
     * hands it out unchanged.
     */
    private int statusCode;
    private ReverseGeocoder reverseLookupService;
    /**
     * A camera request that could not be applied yet because the map was missing, the fragment was
     * not added or the view had no size; setUpMap and LayoutListener replay it, and CameraMoveTask
     * clears it once it really moves.
     */
    public CameraSource pendingCameraEvent;
    /**
     * Set only by markMapLoaded and reset in the task posted from onDestroy; runWhenMapIsLoaded
     * uses it to choose between posting and queuing.
     */
    private boolean mapLoaded;
    private MapConfiguration configuration;
    private BaseLocationProvider locationService;
    private LocationPermissionChecker locationPermissionChecker;
    /**
     * Camera and padding state captured in onPause; onResume and setUpMap feed it back through
     * setCameraParameters, and setPadding keeps its padding keys current.
     */
    private Bundle cameraPosition;
    /**
     * Main-thread handler for tile layer work, map-ready handling and the runnables flushed by
     * markMapLoaded; onDestroy drops every message still queued on it.
     */
    private final Handler mapHandler = new Handler(Looper.getMainLooper());
    /**
     * Location markers keyed by buildLocationID: the delayed map holds markers created while there
     * was no GoogleMap, the added map holds markers placed on it, and a key lives in at most one
     * of them because setUpMap moves entries across.
     */
    private Map<String, BaseMarker> addedMarkerMapLocations = new HashMap<>();
    private Map<String, BaseMarker> delayedMarkerMapLocations = new HashMap<>();
    /**
     * Journey markers keyed by stop name plus journey key, split into delayed and added exactly
     * like the location markers.
     */
    private Map<String, BitmapMarker> addedMarkerMapJourneys = new HashMap<>();
    private Map<String, BitmapMarker> delayedMarkerMapJourneys = new HashMap<>();
    /**
     * Polylines and circles keyed by their MapShape, again split into those waiting for the map
     * and those already drawn.
     */
    private Map<MapShape, MapObjectAdapter> addedMapObjects = new HashMap<>();
    private Map<MapShape, MapObjectAdapter> delayedMapObjects = new HashMap<>();
    /**
     * Per overlay, the marker builders and shapes that addMapData created, so removeMapData can
     * undo exactly those; the line map only gets overlays with at least one shape.
     */
    private Map<AbstractMapOverlay, List<MarkerBuilder>> addedMapDataLocations = new HashMap<>();
    private Map<AbstractMapOverlay, List<MapShape>> addedMapDataLines = new HashMap<>();
    /**
     * Tile layers: options waiting for the map, and overlays returned by addTileOverlay that
     * removeLayer must remove.
     */
    private Map<MapLayer2, TileOverlayOptions> delayedTileOverlayMap = new HashMap<>();
    private Map<MapLayer2, TileOverlay> addedTileOverlayMap = new HashMap<>();
    /**
     * A handler separate from mapHandler carries CameraMoveTask, so the removeCallbacksAndMessages
     * call in onDestroy does not touch queued camera moves.
     */
    private final Handler zoomHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced by setAlternateMyLocationIcon; setUpMap and that method both give it the map and
     * context before calling start.
     */
    private GoogleMapMyLocationMarkerRotationHelper myLocationHelper = new GoogleMapMyLocationMarkerRotationHelper();
    /**
     * Guarded by its own monitor in runWhenMapIsLoaded and markMapLoaded, and emptied again in
     * onDestroy.
     */
    private final List<Runnable> mapLoadedRunnables = new ArrayList<>();
    /**
     * Null until setUpMap runs; updateLayer does nothing while it is null, and clearTileCache
     * locks on it.
     */
    private TileOverlayCacheListener mapLoadedClearCacheListener;
    private GoogleMap map;
    /**
     * At most one camera move is outstanding; moveCamera cancels this one before creating the
     * next.
     */
    private CameraMoveTask currentMoveTask;
    /**
     * Only read in onCreateView, so it has to be set before the view is created to have any
     * effect.
     */
    private boolean bringToFront;
    private LayoutListener layoutListener = new LayoutListener();

    /**
     * Does all setup that needs no view or map: permission checker, location service, Play
     * services status, reverse geocoder and Maps SDK initialisation, then waits on the shared
     * SyncUtils lock.
     */
    public GoogleMapComponent(Context context, MapConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
        locationPermissionChecker = new LocationPermissionChecker(context);
        locationService = AppUiKt.getLocationService(context);

        // Stores the ConnectionResult code from the availability check; it does not stop
        // construction when services are missing.
        statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context,
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        reverseLookupService = new ReverseGeocoder(context);

        // Initialising the Maps SDK up front lets SDK factories such as CameraUpdateFactory work
        // before the map itself is ready.
        MapsInitializer.initialize(this.context);
        synchronized (SyncUtils.getLock()) {
            // blocks until the lock is free
        }
    }

    /**
     * Configures a fresh GoogleMap and then drains every delayed collection onto it. Does nothing
     * without a map, in which case all delayed items stay queued. The last step picks the first
     * camera move and passes markMapLoaded as its completion, so queued runnables run only after
     * that move.
     */
    @SuppressLint("MissingPermission")
    public final void setUpMap() {
        GoogleMap googleMap = getGoogleMap();
        if (googleMap == null) {
            return;
        }
        UiSettings settings = googleMap.getUiSettings();
        // Built-in zoom buttons, compass, my-location button, toolbar and indoor picker are all
        // turned off.
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setMapToolbarEnabled(false);
        settings.setRotateGesturesEnabled(isRotationGestureEnabled);
        settings.setTiltGesturesEnabled(isTiltGestureEnabled);
        settings.setIndoorLevelPickerEnabled(false);
        // These two calls come after the ones using the fields, so the configuration decides the
        // gestures at setup; a value stored earlier through setTiltEnabled or setRotationEnabled
        // is overridden here.
        settings.setTiltGesturesEnabled(configuration.isTiltEnabled());
        settings.setRotateGesturesEnabled(configuration.isRotationEnabled());
        setMapMode(mapMode);
        // The SDK throws a SecurityException when the my-location layer is enabled without
        // location permission, hence the check.
        if (locationPermissionChecker.hasPermission()) {
            googleMap.setMyLocationEnabled(isMyLocationEnabled);
        }
        // The helper needs the map and context before start, and is registered as a lifecycle
        // observer so it follows the fragment's lifecycle.
        myLocationHelper.googlemap = googleMap;
        myLocationHelper.context = context;
        if (myLocationHelper.locationSource == null) {
            myLocationHelper.createLocationSource();
        }
        myLocationHelper.start();
        getLifecycle().addObserver(myLocationHelper);

        // Reads the raw style resource completely into memory in 1 KB chunks; both streams are
        // closed in the finally block, and an IOException becomes a Resources.NotFoundException
        // that names the resource id.
        InputStream styleStream = context.getResources().openRawResource(R.raw.google_maps_style);
        MapStyleOptions styleOptions;
        try {
            ByteArrayOutputStream styleBytes = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = styleStream.read(buffer, 0, 1024)) != -1) {
                    styleBytes.write(buffer, 0, read);
                }
            } finally {
                try {
                    styleStream.close();
                } catch (IOException ignored) {
                }
                try {
                    styleBytes.close();
                } catch (IOException ignored) {
                }
            }
            // The style JSON is decoded as UTF-8 before being handed to MapStyleOptions.
            styleOptions = new MapStyleOptions(new String(styleBytes.toByteArray(), "UTF-8"));
        } catch (IOException e) {
            throw new Resources.NotFoundException("Failed to read resource " + R.raw.google_maps_style + ": " + e);
        }
        googleMap.setMapStyle(styleOptions);

        // The camera is reported only when it comes to rest after a gesture or animation, not on
        // every frame of a move.
        GoogleMap.OnCameraIdleListener cameraIdleListener = () -> notifyCameraChange();
        googleMap.setOnCameraIdleListener(cameraIdleListener);

        // One listener instance handles both short and long clicks; the same pattern is used for
        // marker clicks and info window clicks below.
        MapClickListener clickListener = new MapClickListener();
        googleMap.setOnMapClickListener(clickListener);
        googleMap.setOnMapLongClickListener(clickListener);

        MarkerClickListener markerClickListener = new MarkerClickListener();
        googleMap.setOnMarkerClickListener(markerClickListener);
        googleMap.setOnInfoWindowClickListener(markerClickListener);

        MarkerDragListener dragListener = new MarkerDragListener();
        googleMap.setOnMarkerDragListener(dragListener);

        // Cache clears requested by updateLayer before the first full render are held by this
        // listener and done in onMapLoaded.
        mapLoadedClearCacheListener = new TileOverlayCacheListener();
        googleMap.setOnMapLoadedCallback(mapLoadedClearCacheListener);

        // Keys are collected first and removed after the loop, because removing from a HashMap
        // while its entrySet is being iterated would throw ConcurrentModificationException.
        LinkedList<String> markerMapLocationAddedRemoveLst = new LinkedList<>();
        for (Map.Entry<String, BaseMarker> entry : delayedMarkerMapLocations.entrySet()) {
            entry.getValue().addTo(googleMap);
            addedMarkerMapLocations.put(entry.getKey(), entry.getValue());
            markerMapLocationAddedRemoveLst.add(entry.getKey());
        }
        for (String key : markerMapLocationAddedRemoveLst) {
            delayedMarkerMapLocations.remove(key);
        }

        // Journey markers are moved from delayed to added the same way as location markers.
        LinkedList<String> markerMapJourneyAddedRemoveLst = new LinkedList<>();
        for (Map.Entry<String, BitmapMarker> entry : delayedMarkerMapJourneys.entrySet()) {
            entry.getValue().addTo(googleMap);
            addedMarkerMapJourneys.put(entry.getKey(), entry.getValue());
            markerMapJourneyAddedRemoveLst.add(entry.getKey());
        }
        for (String key : markerMapJourneyAddedRemoveLst) {
            delayedMarkerMapJourneys.remove(key);
        }

        // Delayed polylines and circles are drawn through their adapters, which receive the
        // context as well as the map.
        LinkedList<MapShape> mapObjectAddedRemoveLst = new LinkedList<>();
        for (Map.Entry<MapShape, MapObjectAdapter> entry: delayedMapObjects.entrySet()) {
            entry.getValue().addToMap(context, googleMap);
            addedMapObjects.put(entry.getKey(), entry.getValue());
            mapObjectAddedRemoveLst.add(entry.getKey());
        }
        for (MapShape key : mapObjectAddedRemoveLst) {
            delayedMapObjects.remove(key);
        }

        // Delayed tile layers are added now and the returned TileOverlay kept so removeLayer can
        // remove it later.
        LinkedList<MapLayer2> tileOverlayAddedRemoveLst = new LinkedList<>();
        for (Map.Entry<MapLayer2, TileOverlayOptions> entry: delayedTileOverlayMap.entrySet()) {
            TileOverlay overlay = googleMap.addTileOverlay(entry.getValue());
            addedTileOverlayMap.put(entry.getKey(), overlay);
            tileOverlayAddedRemoveLst.add(entry.getKey());
        }
        for (MapLayer2 key : tileOverlayAddedRemoveLst) {
            delayedTileOverlayMap.remove(key);
        }

        // Camera choice: a saved Bundle is used only when nothing is pending; a pending event wins
        // over a saved Bundle; with neither, the map is marked loaded at once. Map is non-null
        // here, so setCameraParameters cannot return false and skip the completion.
        Runnable markMapLoadedRunnable = this::markMapLoaded;
        if (cameraPosition != null && pendingCameraEvent == null) {
            setCameraParameters(cameraPosition, markMapLoadedRunnable);
        } else if (pendingCameraEvent != null) {
            moveCamera(pendingCameraEvent, markMapLoadedRunnable);
        } else {
            markMapLoaded();
        }

        // Padding set while there was no map is applied last, from the stored fields.
        googleMap.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Keeps the camera inside maxBoundingBox: when the current center lies outside, it zooms to
     * the initial box if one is set, otherwise to the max box, and then limits the camera target
     * to the max box. Expects the map to exist, as requireNonNull throws otherwise;
     * setMaxBoundingBox runs it only once the map is loaded.
     */
    private void adjustBounds() {
        if (!AppUiKt.isInRect(getCenter(), maxBoundingBox)) {
            GeoRect rectangle = initialBoundingBox != null ? initialBoundingBox : maxBoundingBox;
            MapOptions options = new MapOptions();
            options.points = rectangle.getCorners();
            options.withRotationEnabled(true);
            zoom(options);
        }
        // The box is turned into LatLngBounds from its south-west and north-east corners; a null
        // box gives null bounds.
        LatLngBounds bounds = maxBoundingBox == null ? null
              : new LatLngBounds(new LatLng(maxBoundingBox.getLatitudeMin(), maxBoundingBox.getLongitudeMin()),
                      new LatLng(maxBoundingBox.getLatitudeMax(), maxBoundingBox.getLongitudeMax()));
        GoogleMap map = this.map;
        Objects.requireNonNull(map);
        map.setLatLngBoundsForCameraTarget(bounds);
    }

    /**
     * Builds the id of a location marker from the location's key (or its name) and its class name
     *
     * @param param The location of the marker
     * @return the id of the marker
     */
    private String buildLocationID(Location param) {
        String key = param.createKey();
        return  MessageBuilder.s(key == null ? param.getName() : key)
                .append(param.getClass().getCanonicalName())
                .toString();
    }

    /**
     * Linear scan of the journey markers on the map, comparing SDK Marker objects; returns the
     * stop of the first match that has a product marker, or null when none matches, including
     * markers still waiting in the delayed map.
     */
    private JourneyPart findJourneyToMarker(Marker marker) {
        for (MarkerObject markerObject : addedMarkerMapJourneys.values()) {
            if (markerObject.getMarker() != null && markerObject.getMarker().equals(marker)) {
                if (markerObject.getProductMarker() != null) {
                    return markerObject.getProductMarker().stop;
                }
            }
        }
        return null;
    }
    /**
     * Finds the parameters belonging to a marker
     * @param marker The selected Android Google Maps marker object
     * @return The params of the marker or null
     */
    private MarkerBuilder findLocationParamsToMarker(Marker marker) {
        // Only the added map is scanned, since delayed markers have no SDK Marker that could have
        // been tapped.
        for (MarkerObject markerObject : addedMarkerMapLocations.values()) {
            if (markerObject.getMarker() != null && markerObject.getMarker().equals(marker)) {
                return markerObject.getLocationParams();
            }
        }
        return null;
    }

    /**
     * Same scan as findLocationParamsToMarker, returning just the location of the matching
     * builder, or null.
     */
    private Location findLocationToMarker(Marker marker) {
        for (MarkerObject markerObject : addedMarkerMapLocations.values()) {
            if (markerObject.getMarker() != null && markerObject.getMarker().equals(marker)) {
                if (markerObject.getLocationParams() != null) {
                    return markerObject.getLocationParams().location;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search: a nested ViewGroup is searched fully before later siblings, and the loop
     * stops as soon as any SurfaceView is found. Returns null for a null group or when there is no
     * SurfaceView.
     */
    private SurfaceView findSurfaceView(ViewGroup group) {
        if ( group == null ) {
            return null;
        }
        SurfaceView ret = null;
        for ( int i = 0; ( i < group.getChildCount() ) && ( ret == null ); i++ ) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                ret = findSurfaceView((ViewGroup) child);
            } else if (child instanceof SurfaceView) {
                ret = (SurfaceView)child;
            }
        }
        return ret;
    }

    /**
     * Returns the visible region's corners as a two-element array, north-east first and south-west
     * second, or null without a map; getCameraParameters relies on that order when saving bounds.
     */
    private GeoPoint[] getBounds() {
        GoogleMap googleMap = getGoogleMap();
        if (googleMap == null) {
            return null;
        }
        Projection projection = googleMap.getProjection();
        VisibleRegion region;
        region = projection.getVisibleRegion();
        LatLngBounds latLngBounds = region.latLngBounds;
        return new GeoPoint[] {
                new GeoPoint(latLngBounds.northeast.latitude, latLngBounds.northeast.longitude),
                new GeoPoint(latLngBounds.southwest.latitude, latLngBounds.southwest.longitude)
        };
    }

    /**
     * True when the location also belongs to a route or connection layer, matched by
     * buildLocationID. Markers from other overlay types are ignored, and a match counts only when
     * its anchor is not TRAFFIC and the USE_MAP_FLYOUT_IN_DETAIL_MAP setting is off; with the
     * setting on this always returns false.
     */
    private boolean isLocationInJourneyOrConnection(Location param) {
        String uid = buildLocationID(param);
        for (Map.Entry<AbstractMapOverlay, List<MarkerBuilder>> entry : addedMapDataLocations.entrySet()) {
            if (!(entry.getKey() instanceof RouteMarkerLayer) && !(entry.getKey() instanceof ConnectionMarkerLayer)) {
                continue;
            }
            for (MarkerBuilder builder : entry.getValue()) {
                if (uid.equals(buildLocationID(builder.location))) {
                    // traffic markers and an enabled map flyout are excluded
                    if (builder.anchor != MarkerAnchor.TRAFFIC && !MainConfig.instance.getBoolean("USE_MAP_FLYOUT_IN_DETAIL_MAP", false)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Camera updates are computed from the view's pixel size, so moves are deferred while the view
     * is missing or zero in either dimension.
     */
    private boolean mapHasSize() {
        return getView() != null && getView().getWidth() > 0 && getView().getHeight() > 0;
    }

    private void moveCamera(CameraSource cameraEvent) {
        moveCamera(cameraEvent, null);
    }

    /**
     * Replaces any outstanding move: the old task is flagged cancelled, its event is kept as
     * pendingCameraEvent, and its completion is wrapped together with the new one in a
     * ChainedRunnable so the earlier caller still gets its callback. Example: if setUpMap's move
     * carrying markMapLoaded is superseded by zoom, the new task finishes both.
     */
    private void moveCamera(CameraSource cameraEvent, Runnable onFinished) {
        if (currentMoveTask != null) {
            currentMoveTask.cancelled = true;
            pendingCameraEvent = currentMoveTask.cameraEvent;
            if (currentMoveTask.onFinished != null) {
                onFinished = new ChainedRunnable(currentMoveTask.onFinished, onFinished);
            }
            currentMoveTask = null;
        }

        GoogleMap googleMap = getGoogleMap();
        // Without a map the new event overwrites whatever the cancelled task left in
        // pendingCameraEvent, and setUpMap picks it up later.
        if (googleMap == null) {
            // map is not ready yet - remember the camera event for later
            pendingCameraEvent = cameraEvent;
            return;
        }

        // Posting instead of running directly means the move happens on a later turn of the main
        // loop, where CameraMoveTask checks the cancelled flag, the fragment state and the view
        // size again.
        currentMoveTask = new CameraMoveTask(googleMap, cameraEvent, onFinished);
        zoomHandler.post(currentMoveTask);
    }

    /**
     * The negative argument tells notifyZoomLevelChange to report the camera's actual zoom.
     */
    public final void notifyCameraChange() {
        notifyZoomLevelChange(-1);
    }

    /**
     * Builds a StaticCameraSource from the current camera and hands it to the callback. A negative
     * override means "use the camera's zoom", while applyMinZoom and applyMaxZoom pass the clamped
     * level so listeners learn it before the camera moves. Bearing and tilt go through
     * withMinZoomLevel and withMaxZoomLevel, the same pairing setCameraParameters uses when
     * reading them back.
     */
    private void notifyZoomLevelChange(float overrideZoomLevel) {
        GoogleMap googleMap = map;
        if ((googleMap == null) || (callback == null)) {
            return;
        }

        CameraPosition cameraPosition = googleMap.getCameraPosition();
        if ((Math.abs(cameraPosition.target.latitude) < RESTRICTED_CAMERA) && (Math.abs(cameraPosition.target.longitude) < RESTRICTED_CAMERA)) {
            return;
        }

        float zoom = overrideZoomLevel < 0 ? cameraPosition.zoom : overrideZoomLevel;
        GeoPoint center = new GeoPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        MapOptions options = new MapOptions();
        options.defaultZoom = zoom;
        options.withMinZoomLevel(cameraPosition.bearing);
        options.withMaxZoomLevel(cameraPosition.tilt);
        // The visible bounds are attached as the option points, or null when getBounds finds no
        // map.
        options.points = getBounds();

        StaticCameraSource target = new StaticCameraSource(center, options);
        callback.onCameraChanged(target);
    }

    /**
     * Adds one more builder to a shared location marker. The marker's own monitor guards its
     * member list, the icon is refreshed only while referenceCount is positive, and any exception,
     * including a ClassCastException for a marker that is not a ClusterMarker, is swallowed so
     * addMarker still returns the marker. A null builder changes nothing.
     */
    private void addMoreLocationParams(MarkerBuilder param, BaseMarker marker) {
        if (param != null) {
            try {
                ClusterMarker clusterMarker = (ClusterMarker) marker;
                synchronized (clusterMarker) {
                    if (clusterMarker.members == null) {
                        clusterMarker.members = new LinkedList<>();
                    }
                    clusterMarker.members.add(param);
                    if (clusterMarker.referenceCount > 0) {
                        clusterMarker.refreshIcon(context);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Counterpart of addMoreLocationParams: drops one builder from the cluster, with a null
     * builder ignored and every exception swallowed so removal goes on.
     */
    private void removeMoreLocationParams(MarkerBuilder param, BaseMarker marker) {
        if (param != null) {
            try {
                ((ClusterMarker) marker).removeMember(context, param);
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * Frees the shape's z-index in the allocator before removing the shape from the map and from
     * the given collection; a shape not in that collection is left alone, which lets removeShape
     * try both collections.
     */
    private void removeShapeFromMap(MapShape mapShape, Map<MapShape, MapObjectAdapter> addedMapObjects) {
        MapObjectAdapter mapObject = addedMapObjects.get(mapShape);
        if (mapObject != null) {
            float zIndex = mapObject.getComponent().getZIndex();
            zIndexTranslator.offsets.remove(zIndex);
            mapObject.remove();
            addedMapObjects.remove(mapShape);
        }
    }

    /**
     * Creates a new instance of a marker and adds it onto the map. If the GoogleMap has not been created yet the marker will be added to a list
     * @param locationParameters Contains the properties the new marker should have (location, icon, anchor)
     * @return Returns the marker object for easier (re-)references
     */
    @Override
    public SignetHost addMarker(MarkerBuilder locationParameters) {
        String uid = buildLocationID(locationParameters.location);
        if (addedMarkerMapLocations.containsKey(uid)) {
            BaseMarker marker = addedMarkerMapLocations.get(uid);
            marker.referenceCount++;
            addMoreLocationParams(locationParameters, marker);
            return marker;
        }

        if (delayedMarkerMapLocations.containsKey(uid)) {
            BaseMarker marker = delayedMarkerMapLocations.get(uid);
            marker.referenceCount++;
            addMoreLocationParams(locationParameters, marker);
            return marker;
        }

        BaseMarker marker = new ClusterMarker(locationParameters, null, this);
        if (locationParameters.bitmap != null) {
            marker.setIconBitmap(locationParameters.bitmap);
        } else if (locationParameters.iconMode != 0) {
            marker.setIconResource(locationParameters.iconMode);
        }
        // The anchor fractions come from the MarkerAnchor and may depend on the context's
        // resources.
        marker.setAnchor(locationParameters.anchor.getAnchorX(context), locationParameters.anchor.getAnchorY(context));
        marker.setDraggable(false);

        GoogleMap googleMap = getGoogleMap();
        if (googleMap == null) {
            delayedMarkerMapLocations.put(uid, marker);
            return marker;
        }

        marker.addTo(googleMap);
        addedMarkerMapLocations.put(uid, marker);

        return marker;
    }

    /**
     * Creates a new instance of a marker and adds it onto the map. If the GoogleMap has not been created yet the marker will be added to a list
     * @param productMarker Contains the properties the new marker should have (journey, icons)
     * @return Returns the marker object for easier (re-)references
     */
    @Override
    public SignetHost addMarker(MapProductMarker productMarker) {
        JourneyPart stop = productMarker.stop;
        String currentMarkerById = stop.getName() + stop.getJourneyInfo().getKey();

        if (addedMarkerMapJourneys.containsKey(currentMarkerById)) {
            return addedMarkerMapJourneys.get(currentMarkerById);
        }
        if (delayedMarkerMapJourneys.containsKey(currentMarkerById)) {
            return delayedMarkerMapJourneys.get(currentMarkerById);
        }

        // Icons are scaled to this pixel size; routeColor serves as a resource id for the fallback
        // icon, and iconWidth likewise as a drawable id for the selected icon.
        int size = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_product_icon_size);
        Bitmap productIcon = null;
        if (productMarker.icon != null) {
            productIcon = AccessibilityUtils.scaleToSize(productMarker.icon, size);
        } else if (productMarker.routeColor != 0) {
            productIcon = AccessibilityUtils.fromResource(context, productMarker.routeColor, size);
        }

        Bitmap selectedProductIcon = null;
        if (productMarker.selectedIcon != null) {
            selectedProductIcon = productMarker.selectedIcon;
        } else if (productMarker.iconWidth != 0) {
            selectedProductIcon = AccessibilityUtils.fromDrawable(context.getResources().getDrawable(productMarker.iconWidth));
        }

        BitmapMarker bitmapMarker = new BitmapMarker(productMarker, productIcon, selectedProductIcon, this);
        // Journey markers are centered on their position and, unlike location markers, draggable.
        bitmapMarker.setAnchor(0.5f, 0.5f);
        bitmapMarker.setDraggable(true);

        GoogleMap googleMap = getGoogleMap();
        if (googleMap == null) {
            delayedMarkerMapJourneys.put(currentMarkerById, bitmapMarker);
            return bitmapMarker;
        }

        bitmapMarker.addTo(googleMap);
        addedMarkerMapJourneys.put(currentMarkerById, bitmapMarker);
        return bitmapMarker;
    }

    /**
     * Draws a route as two polylines, a background line just below the main one. Each line gets a
     * fresh z-index from the allocator and the background sits 0.001 below it, so it stays
     * directly under its own line. A width of 0 or less falls back to the highlight or normal
     * route width from resources.
     */
    private MapComponent addLine(MapPolyline line) {
        float mainZIndex = zIndexTranslator.nextOffset(line.zIndex);
        float backgroundZIndex = mainZIndex - 0.001f;
        float primaryWidth = line.width > 0 ? line.width : context.getResources().getDimension(
                (line.highlight ? R.dimen.haf_map_route_highlight_width : R.dimen.haf_map_route_width));
        float secondaryWidth = context.getResources().getDimension(R.dimen.haf_map_route_background_width);

        GoogleMap googleMap = getGoogleMap();
        if (googleMap == null) {
            // No map yet: the widths, z-indexes and visibility are recorded in the component's
            // fields, and while the component holds no polylines the null checks skip the polyline
            // setters; the adapter goes into the delayed map.
            PolylineComponent result = new PolylineComponent(line, null, null, this);
            result.primaryAlpha = primaryWidth;
            if (result.primary != null) {
                result.primary.setWidth(primaryWidth);
            }
            result.secondaryAlpha = secondaryWidth;
            if (result.secondary != null) {
                result.secondary.setWidth(secondaryWidth);
            }
            result.startWidth = mainZIndex;
            if (result.primary != null) {
                result.primary.setZIndex(mainZIndex);
            }
            result.endWidth = backgroundZIndex;
            if (result.secondary != null) {
                result.secondary.setZIndex(backgroundZIndex);
            }
            result.visible = true;
            if (result.primary != null) {
                result.primary.setVisible(true);
            }
            if (result.secondary != null) {
                result.secondary.setVisible(true);
            }
            result.hasSecondary = true;
            result.setStyle(line.style);
            delayedMapObjects.put(line, new PolylineMapObject(result));
            return result;
        }

        // The main line carries the priority color and the dash pattern of the line style; the
        // background line gets colorBg, its own width and no pattern.
        PolylineOptions options = new PolylineOptions();
        options.width(primaryWidth);
        options.visible(true);
        options.color(line.priority);
        options.zIndex(mainZIndex);
        options.pattern(PolylineComponent.toPatternItems(line.style));
        PolylineOptions backgroundOptions = new PolylineOptions();
        backgroundOptions.width(secondaryWidth);
        backgroundOptions.visible(true);
        backgroundOptions.color(line.colorBg);
        backgroundOptions.zIndex(backgroundZIndex);
        Polyline polyline = googleMap.addPolyline(options);
        Polyline polylineBackground = googleMap.addPolyline(backgroundOptions);
        PolylineComponent component = new PolylineComponent(line, polyline, polylineBackground, this);
        component.setStyle(line.style);
        // Both polylines are given the same point list, converted once per line by getLatLngs.
        component.points = line.path.points;
        if (component.primary != null) {
            List<LatLng> latLngs = component.getLatLngs();
            component.primary.setPoints(latLngs);
        }
        if (component.secondary != null) {
            List<LatLng> latLngs = component.getLatLngs();
            component.secondary.setPoints(latLngs);
        }

        addedMapObjects.put(line, new PolylineMapObject(component));
        return component;
    }

    @Override
    public void zoom(MapOptions options) {
        moveCamera(new BoundsCameraSource(options));
    }

    @Override
    public boolean hasMapData(AbstractMapOverlay overlay) {
        return addedMapDataLines.containsKey(overlay) || addedMapDataLocations.containsKey(overlay);
    }

    /**
     * Reads each overlay's current items through getItemsCopy rather than the list stored at
     * addMapData time, and leaves out LABELED markers.
     */
    @Override
    public List<Location> getAddedLocations() {
        ArrayList<Location> locations = new ArrayList<>();
        for (AbstractMapOverlay overlay: addedMapDataLocations.keySet()) {
            for (MarkerBuilder builder: overlay.getItemsCopy()) {
                if (builder.anchor != MarkerAnchor.LABELED) {
                    locations.add(builder.location);
                }
            }
        }
        return locations;
    }

    /**
     * Clears the internal caches and removes each marker object and its icons from the maps display.
     */
    public void clear() {
        for (MarkerObject dataObject : delayedMarkerMapLocations.values()) {
            dataObject.clear();
        }
        Map<String, BaseMarker> markerToRemove = new HashMap<>(delayedMarkerMapLocations);
        for (Map.Entry<String, BaseMarker> entry : addedMarkerMapLocations.entrySet()) {
            entry.getValue().clear();
            markerToRemove.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, BaseMarker> entry : markerToRemove.entrySet()) {
            removeMarker(entry.getValue().getLocationParams().location);
        }
        // The same map is reused for journey markers, which fits because BitmapMarker is stored in
        // a map typed for BaseMarker.
        markerToRemove.clear();

        for (MarkerObject dataObject : delayedMarkerMapJourneys.values()) {
            dataObject.clear();
        }
        for (Map.Entry<String, BitmapMarker> entry : addedMarkerMapJourneys.entrySet()) {
            entry.getValue().clear();
            markerToRemove.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, BaseMarker> entry : markerToRemove.entrySet()) {
            removeMarker(entry.getValue().getProductMarker().stop);
        }

        // Delayed shapes are only cleared, not passed to removeShape, so their z-indexes are not
        // given back to the allocator.
        for (MapObjectAdapter dataObject : delayedMapObjects.values()) {
            dataObject.clear();
        }
        ArrayList<MapShape> mapShapeToRemove = new ArrayList<MapShape>(addedMapObjects.keySet());
        for (Map.Entry<MapShape, MapObjectAdapter> entry : addedMapObjects.entrySet()) {
            entry.getValue().clear();
        }

        for (MapShape shape : mapShapeToRemove) {
            removeShape(shape);
        }
        // Both waiting and placed layers go through removeLayer so each layer is also set to
        // disabled.
        ArrayList<MapLayer2> mapLayerToRemove = new ArrayList<MapLayer2>(delayedTileOverlayMap.keySet());
        mapLayerToRemove.addAll(addedTileOverlayMap.keySet());
        for (MapLayer2 layer : mapLayerToRemove) {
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

    @Override
    public void resetViewport() {
        GoogleMap googleMap = getGoogleMap();
        if (googleMap == null) {
            return;
        }
        CameraPosition position = googleMap.getCameraPosition();

        MapOptions options = new MapOptions();
        options.points = new GeoPoint[] { new GeoPoint(position.target.latitude, position.target.longitude) };
        options.defaultZoom = position.zoom;
        options.withMinZoomLevel(0f);
        options.withMaxZoomLevel(0f);
        options.withRotationEnabled(true);

        moveCamera(new BoundsCameraSource(options));
    }

    @Override
    public GeoPoint getCenter() {
        GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {
            LatLng target = googleMap.getCameraPosition().target;
            return new GeoPoint(target.latitude, target.longitude);
        }
        return null;
    }

    /**
     * Converts a pixel position of the map into the corresponding geographic coordinates
     *
     * @param x	The x coordinate of the point to translate.
     * @param y	The y coordinate of the point to translate.
     * @return	The converted GeoPoint
     */
    @Override
    public GeoPoint fromPixels(float x, float y) {
        // The float coordinates are truncated to whole pixels; the result is null without a map or
        // when the projection returns no position.
        GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {
            Projection projection = googleMap.getProjection();
            Point point = new Point((int)x, (int)y);
            LatLng target;
            target = projection.fromScreenLocation(point);
            if (target != null) {
                return new GeoPoint(target.latitude, target.longitude);
            }
        }
        return null;
    }

    @Override
    public void setMyLocationEnabled(boolean isEnabled) {
        this.isMyLocationEnabled = isEnabled;
    }

    /**
     * Enables or disables the info window of the markers
     *
     * @param isEnabled Defines if the info window is enabled or not
     */
    @Override
    public void setInfoWindowEnabled(boolean isEnabled) {
        isInfoWindowEnabled = isEnabled;
    }

    public boolean isInfoWindowEnabled() {
        return isInfoWindowEnabled;
    }

    @Override
    public void setMapCallback(MapEventListener callback) {
        this.callback = callback;
    }

    @Override
    public float getZoomLevel() {
        GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {
            return googleMap.getCameraPosition().zoom;
        }
        return 0;
    }

    @Override
    public void setBearingUpdateMode(BearingMode mode) {
        myLocationHelper.onTrackingModeChanged(mode);
    }

    @Override
    public void setAlternateMyLocationIcon(Bitmap bitmap, int anchor) {
        myLocationHelper.onDestroy(this);
        if (bitmap != null) {
            myLocationHelper = new GoogleMapCustomLocationMarkerHelper(bitmap, anchor);
        } else {
            myLocationHelper = new GoogleMapMyLocationMarkerRotationHelper();
        }
        myLocationHelper.googlemap = map;
        myLocationHelper.context = context;
        if (myLocationHelper.locationSource == null) {
            myLocationHelper.createLocationSource();
        }
        myLocationHelper.start();
        getLifecycle().addObserver(myLocationHelper);
    }

    /**
     * Restores a camera saved by getCameraParameters. Every key falls back to the current camera
     * value, so a partial Bundle changes only what it contains. Returns false only when there is
     * no map. Applies the saved padding first, then moves either at once or through a scheduled
     * task.
     */
    public boolean setCameraParameters(Bundle parameters, Runnable onFinished) {
        GoogleMap googleMap = getGoogleMap();
        if (googleMap == null) {
            return false;
        }

        CameraPosition position = googleMap.getCameraPosition();

        double latitude = parameters.getDouble("campos.latitude", position.target.latitude);
        double longitude = parameters.getDouble("campos.longitude", position.target.longitude);
        float zoom = parameters.getFloat("campos.zoom", position.zoom);
        float bearing = parameters.getFloat("campos.bearing", position.bearing);
        float tilt = parameters.getFloat("campos.tilt", position.tilt);

        GeoPoint[] points = null;
        // Bounds were written as integers by getLatitudeE6 and getLongitudeE6, so the int form of
        // the GeoPoint constructor reads them back; fewer than four values means no bounds.
        int[] bounds = parameters.getIntArray("campos.bounds");
        if (bounds != null && bounds.length >= 4) {
            points = new GeoPoint[] {
                    new GeoPoint(bounds[0], bounds[1]),
                    new GeoPoint(bounds[2], bounds[3])
            };
        }

        int paddingLeft = parameters.getInt("padding.left", 0);
        int paddingTop = parameters.getInt("padding.top", 0);
        int paddingRight = parameters.getInt("padding.right", 0);
        int paddingBottom = parameters.getInt("padding.bottom", 0);
        // setPadding also writes these values back into cameraPosition, which is the same Bundle
        // when onResume passes it in.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        GeoPoint center = new GeoPoint(latitude, longitude);
        MapOptions options = new MapOptions();
        options.defaultZoom = zoom;
        options.withMinZoomLevel(bearing);
        options.withMaxZoomLevel(tilt);
        options.points = points;
        options.withRotationEnabled(false);

        StaticCameraSource source = new StaticCameraSource(center, options);

        View view = getView();
        // The immediate path needs the main thread, because the map must be changed there, and a
        // measured view, because updateCamera works from its pixel size; failing any of these the
        // move goes through a scheduled task.
        boolean scheduled = Looper.myLooper() != Looper.getMainLooper() || !mapHasSize() || view == null;
        if (scheduled) {
            moveCamera(source, onFinished);
        } else {
            // Applied without animation, and onFinished runs even when no camera update is
            // produced.
            source.updateCamera(context, maxBoundingBox, view.getWidth(), view.getHeight(),
                    new CameraUpdateCallback() {
                        @Override
                        public void onCameraUpdate(CameraUpdate update) {
                            if (update != null) {
                                Objects.requireNonNull(googleMap);
                                googleMap.moveCamera(update);
                            }
                            if (onFinished != null) {
                                onFinished.run();
                            }
                        }
                    });
        }

        return true;
    }

    /**
     * Captures target, zoom, bearing, tilt, map type, visible bounds and padding into a Bundle
     * that setCameraParameters can read back. Without a map the Bundle is empty, which onPause
     * treats as nothing to save.
     */
    public Bundle getCameraParameters(boolean isPreferenceMode) {
        Bundle bundle = new Bundle();

        GoogleMap googleMap = getGoogleMap();
        if (googleMap == null) {
            return bundle;
        }

        CameraPosition position = googleMap.getCameraPosition();
        bundle.putDouble("campos.latitude", position.target.latitude);
        bundle.putDouble("campos.longitude", position.target.longitude);
        bundle.putFloat("campos.zoom", position.zoom);
        bundle.putFloat("campos.bearing", position.bearing);
        bundle.putFloat("campos.tilt", position.tilt);
        bundle.putInt("campos.type", mapMode.value);

        GeoPoint[] bounds = getBounds();
        if (bounds != null && bounds.length >= 2) {
            // Bounds are stored as whole-number E6 values, north-east first and south-west second,
            // following getBounds.
            bundle.putIntArray("campos.bounds", new int[] {
                    bounds[0].getLatitudeE6(),
                    bounds[0].getLongitudeE6(),
                    bounds[1].getLatitudeE6(),
                    bounds[1].getLongitudeE6()
            });
        }

        bundle.putInt("padding.left", paddingLeft);
        bundle.putInt("padding.top", paddingTop);
        bundle.putInt("padding.right", paddingRight);
        bundle.putInt("padding.bottom", paddingBottom);

        return bundle;
    }

    @Override
    public void setIndoorEnabled(boolean enabled) {
        GoogleMap googleMap = getGoogleMap();
        if (googleMap == null) {
            return;
        }
        googleMap.setIndoorEnabled(enabled);
    }

    @Override
    public boolean isTiltEnabled() {
        return isTiltGestureEnabled;
    }

    @Override
    public boolean isRotationEnabled() {
        return isRotationGestureEnabled;
    }

    @Override
    public void runWhenMapIsLoaded(Runnable run) {
        synchronized (mapLoadedRunnables) {
            if (isMapLoaded()) {
                mapHandler.post(run);
            } else {
                mapLoadedRunnables.add(run);
            }
        }
    }

    @Override
    public boolean isMapLoaded() {
        return mapLoaded;
    }

    @Override
    public Fragment getMapFragment() {
        return this;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;

        if (cameraPosition != null) {
            cameraPosition.putInt("padding.left", left);
            cameraPosition.putInt("padding.top", paddingTop);
            cameraPosition.putInt("padding.right", paddingRight);
            cameraPosition.putInt("padding.bottom", paddingBottom);
        }

        GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {
            googleMap.setPadding(left, top, right, bottom);
        }
        if (callback != null) {
            callback.onPaddingChanged();
        }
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

    @Override
    public void addLayer(MapLayer2 layer) {
        UrlTileProvider provider = new UrlTileProvider(layer.getTileWidth(), layer.getTileHeight()) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                return layer.getTileUrl(zoom, x, y);
            }
        };
        TileOverlayOptions options = new TileOverlayOptions();
        options.tileProvider(provider);
        options.zIndex(layer.getZIndex());

        mapHandler.post(() -> {
            GoogleMap googleMap = getGoogleMap();
            if (googleMap == null && !delayedTileOverlayMap.containsKey(layer)) {
                delayedTileOverlayMap.put(layer, options);
            } else if (googleMap != null && !addedTileOverlayMap.containsKey(layer)) {
                TileOverlay tileOverlay = googleMap.addTileOverlay(options);
                addedTileOverlayMap.put(layer, tileOverlay);
            }
            layer.setEnabled(true);
        });
    }

    @Override
    public void updateLayer(MapLayer2 layer) {
        TileOverlay overlay = addedTileOverlayMap.get(layer);
        if (overlay != null && mapLoadedClearCacheListener != null) {
            mapHandler.post(() -> clearTileCache(overlay));
        }
    }

    /**
     * Clears an overlay's tile cache once the map has finished its first full load, otherwise
     * hands a weak reference to the listener, which clears it in onMapLoaded; the weak reference
     * lets a removed overlay be collected meanwhile. Requires mapLoadedClearCacheListener to be
     * non-null, which updateLayer checks before posting.
     */
    public void clearTileCache(TileOverlay overlay) {
        synchronized (mapLoadedClearCacheListener) {
            if (mapLoadedClearCacheListener.loaded) {
                Objects.requireNonNull(overlay);
                overlay.clearTileCache();
            } else {
                mapLoadedClearCacheListener.pendingOverlays.add(new WeakReference<>(overlay));
            }
        }
    }

    @Override
    public void removeLayer(MapLayer2 layer) {
        if (delayedTileOverlayMap.containsKey(layer)) {
            delayedTileOverlayMap.remove(layer);
        }
        if (addedTileOverlayMap.containsKey(layer)) {
            TileOverlay overlay = addedTileOverlayMap.get(layer);
            if (overlay != null) {
                mapHandler.post(new TileOverlayRemover(overlay));
            }
            addedTileOverlayMap.remove(layer);
        }
        layer.setEnabled(false);
    }

    @Override
    public void addMapData(AbstractMapOverlay overlay) {
        List<MarkerBuilder> items = new LinkedList<>(overlay.getItemsCopy());
        for (MarkerBuilder builder : items) {
            SignetHost host = addMarker(builder);
            host.setPinned(true);
        }
        addedMapDataLocations.put(overlay, items);

        LinkedList<MapShape> shapes = new LinkedList<>(overlay.markers);
        for (MapShape shape : shapes) {
            addShape(shape);
        }
        // Overlays without shapes are not recorded in the line map, so getNumMapLines counts only
        // overlays that drew something.
        if (shapes.size() > 0) {
            addedMapDataLines.put(overlay, shapes);
        }
    }

    @Override
    public void removeMapData(AbstractMapOverlay overlay) {
        // Each marker is unpinned and has this overlay's builder removed, but is taken off the map
        // only when nothing else still references or selects it.
        List<MarkerBuilder> items = addedMapDataLocations.get(overlay);
        if (items != null) {
            for (MarkerBuilder builder : items) {
                removeMarker(builder.location, true, builder);
            }
            addedMapDataLocations.remove(overlay);
        }
        List<MapShape> shapes = addedMapDataLines.get(overlay);
        if (shapes != null) {
            for (MapShape shape : shapes) {
                removeShape(shape);
            }
            addedMapDataLines.remove(overlay);
        }
    }

    @Override
    public void setMinZoomLevel(float zoom) {
        runWhenMapIsLoaded(() -> applyMinZoom(zoom));
    }

    /**
     * A positive level becomes the minimum zoom preference; zero or less falls back to the map's
     * own minimum. Needs the map, since requireNonNull throws otherwise.
     */
    public void applyMinZoom(float zoomLevel) {
        GoogleMap googleMap = map;
        float minZoom;
        if (zoomLevel > 0f) {
            minZoom = zoomLevel;
        } else {
            Objects.requireNonNull(googleMap);
            minZoom = googleMap.getMinZoomLevel();
        }
        Objects.requireNonNull(googleMap);
        googleMap.setMinZoomPreference(minZoom);
        // Zoom if necessary
        if (map.getCameraPosition().zoom < zoomLevel) {
            // Reports the requested level without moving the camera. Example: minimum 12 while the
            // camera is at 10 gives a callback with zoom 12; a level of zero or less never
            // triggers this.
            notifyZoomLevelChange(zoomLevel);
        }
    }

    @Override
    public void setMaxZoomLevel(float zoom) {
        runWhenMapIsLoaded(() -> applyMaxZoom(zoom));
    }

    /**
     * Mirror of applyMinZoom for the upper limit, except that the camera is compared with the
     * effective maximum, so falling back to the map's own maximum can also trigger a report.
     */
    public void applyMaxZoom(float zoomLevel) {
        GoogleMap googleMap = map;
        float maxZoom;
        if (zoomLevel > 0f) {
            maxZoom = zoomLevel;
        } else {
            Objects.requireNonNull(googleMap);
            maxZoom = googleMap.getMaxZoomLevel();
        }
        Objects.requireNonNull(googleMap);
        googleMap.setMaxZoomPreference(maxZoom);
        // Zoom if necessary
        if (map.getCameraPosition().zoom > maxZoom) {
            // Example: maximum 15 while the camera is at 17 reports zoom 15 to the callback.
            notifyZoomLevelChange(maxZoom);
        }
    }

    @Override
    public void setInitialBoundingBox(GeoRect initialBoundingBox) {
        this.initialBoundingBox = initialBoundingBox;
    }

    public GeoRect getInitialBoundingBox() {
        return initialBoundingBox;
    }

    @Override
    public void setMaxBoundingBox(GeoRect maxBoundingBox) {
        this.maxBoundingBox = maxBoundingBox;
        runWhenMapIsLoaded(this::adjustBounds);
    }

    @Override
    public GeoRect getMaxBoundingBox() {
        return maxBoundingBox;
    }

    @Override
    public void setMapMode(MapType type) {
        // The mode is stored even without a map so setUpMap can apply it later.
        mapMode = type;
        GoogleMap googleMap = getGoogleMap();
        if (googleMap == null) {
            return;
        }
        // Switches on the enum's ordinal, so reordering MapType changes the mapping. SDK type 4 is
        // MAP_TYPE_HYBRID, 0 is MAP_TYPE_NONE and 1 is MAP_TYPE_NORMAL, the default for every
        // other ordinal.
        switch (mapMode.ordinal()) {
            case 1:
                googleMap.setMapType(4);
                break;
            case 2:
                googleMap.setMapType(0);
                break;
            default:
                googleMap.setMapType(1);
        }
    }

    @Override
    public boolean hasJourneyMarker(SignetHost hook) {
        return addedMarkerMapJourneys.containsValue(hook) || delayedMarkerMapJourneys.containsValue(hook);
    }

    @Override
    public void removeMarker(Location location) {
        removeMarker(location, false, null);
    }

    /**
     * Removes one use of a location marker. A marker still in the delayed map is dropped at once
     * whatever its count, while one on the map stays while it is selected, pinned or still
     * referenced. removeFromAnyMarker, set by removeMapData, clears the pin first. Example: a
     * marker with a count of 2 keeps its place after the first call (count 1) and goes when a
     * later call brings the count to 0.
     */
    private void removeMarker(Location location, boolean removeFromAnyMarker, MarkerBuilder deltaParameters) {
        String uid = buildLocationID(location);

        if (delayedMarkerMapLocations.containsKey(uid)) {
            BaseMarker marker = delayedMarkerMapLocations.get(uid);
            if (removeFromAnyMarker) {
                marker.pinned = false;
            }
            marker.referenceCount--;
            removeMoreLocationParams(deltaParameters, marker);
            if (marker.marker != null) {
                marker.marker.remove();
            }
            delayedMarkerMapLocations.remove(uid);
        }

        if (addedMarkerMapLocations.containsKey(uid)) {
            BaseMarker marker = addedMarkerMapLocations.get(uid);
            if (removeFromAnyMarker) {
                marker.pinned = false;
            }
            marker.referenceCount--;
            removeMoreLocationParams(deltaParameters, marker);
            if (marker.selected ||
                    marker.pinned ||
                    marker.referenceCount > 0) {
                return;
            }

            if (marker.marker != null) {
                marker.marker.remove();
            }
            addedMarkerMapLocations.remove(uid);
        }
    }

    @Override
    public void removeMarker(JourneyPart stop) {
        String currentMarkerById = stop.getName() + stop.getJourneyInfo().getKey();
        if (delayedMarkerMapJourneys.containsKey(currentMarkerById)) {
            BitmapMarker currentMarker = delayedMarkerMapJourneys.get(currentMarkerById);
            if (currentMarker != null) {
                currentMarker.hideOverlay();
                if (currentMarker.marker != null) {
                    currentMarker.marker.remove();
                }
                if (currentMarker.overlayMarker != null) {
                    currentMarker.overlayMarker.remove();
                }
            }
            delayedMarkerMapJourneys.remove(currentMarkerById);
        }

        if (addedMarkerMapJourneys.containsKey(currentMarkerById)) {
            BitmapMarker currentMarker = addedMarkerMapJourneys.get(currentMarkerById);
            if (currentMarker != null) {
                currentMarker.hideOverlay();
                if (currentMarker.marker != null) {
                    currentMarker.marker.remove();
                }
                if (currentMarker.overlayMarker != null) {
                    currentMarker.overlayMarker.remove();
                }
            }
            addedMarkerMapJourneys.remove(currentMarkerById);
        }
    }

    /**
     * Converts a given geographic location into pixel position within the view
     *
     * @param loc The GeoPoint that needs to be translate
     * @param point The Leftover Point object expected to be a value equal to the return value, can be null
     * @return The converted location, or the leftover
     */
    @Override
    public Point toPixels(GeoPoint loc, Point point) {
        // When a Point is supplied it is filled and returned, saving an allocation; otherwise the
        // projection's new Point is returned. Null when there is no map or no location.
        GoogleMap googleMap = getGoogleMap();
        if (googleMap != null  && loc != null) {
            Projection projection = googleMap.getProjection();
            LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
            Point pixels;
            pixels = projection.toScreenLocation(latLng);
            if (point != null) {
                point.set(pixels.x, pixels.y);
                return point;
            }
            return pixels;
        }
        return null;
    }

    /**
     * Counts overlays that added at least one shape, not individual polylines.
     */
    public int getNumMapLines() {
        return addedMapDataLines.size();
    }

    /**
     * These three modes are the ones setMapMode maps to distinct SDK types.
     */
    public List<MapType> getSupportedMapModes() {
        ArrayList<MapType> supported = new ArrayList<>();
        supported.add(MapType.NORMAL);
        supported.add(MapType.SATELLITE);
        supported.add(MapType.EMPTY);
        return supported;
    }

    public MapType getMapMode() {
        return mapMode;
    }

    /**
     * Returns the internal GoogleMap object
     * @return GoogleMap
     */
    public synchronized GoogleMap getGoogleMap() {
        return map;
    }

    public final synchronized void setGoogleMap(GoogleMap map) {
        this.map = map;
    }

    public void bringToFront() {
        // Must be called before onCreateView to move the map surface into the media overlay layer.
        bringToFront = true;
    }

    /**
     * Applies immediately to an existing map; before setUpMap has run, the configuration's value
     * replaces it there.
     */
    public void setRotationEnabled(boolean isEnabled) {
        isRotationGestureEnabled = isEnabled;
        if (getGoogleMap() != null) {
            getGoogleMap().getUiSettings().setRotateGesturesEnabled(isRotationGestureEnabled);
        }
    }

    /**
     * Same behaviour as setRotationEnabled, for tilt gestures.
     */
    public void setTiltEnabled(boolean isEnabled) {
        isTiltGestureEnabled = isEnabled;
        if (getGoogleMap() != null) {
            getGoogleMap().getUiSettings().setTiltGesturesEnabled(isTiltGestureEnabled);
        }
    }

    /**
     * Returns 0 without a map, as getBearing does.
     */
    public float getTilt() {
        GoogleMap googleMap = getGoogleMap();
        if (googleMap == null) {
            return 0f;
        }
        return googleMap.getCameraPosition().tilt;
    }

    public float getBearing() {
        GoogleMap googleMap = getGoogleMap();
        if (googleMap == null) {
            return 0f;
        }
        return googleMap.getCameraPosition().bearing;
    }

    /**
     * Returns the existing component when the shape is already added or waiting, so the same shape
     * is never drawn twice. Only polylines and circles are supported; any other shape type returns
     * null, and circles return null even when they are drawn.
     */
    public AngleSource addShape(MapShape shape) {
        MapObjectAdapter adapter = addedMapObjects.get(shape);
        if (adapter != null) {
            return adapter.getComponent();
        }

        adapter = delayedMapObjects.get(shape);
        if (adapter != null) {
            return adapter.getComponent();
        }

        if (shape instanceof MapPolyline) {
            return addLine((MapPolyline) shape);
        } else if (shape instanceof MapCircle) {
            return addCircle((MapCircle) shape);
        }
        return null;
    }

    /**
     * Circles are drawn through their adapter and take no z-index from the allocator.
     */
    private AngleSource addCircle(MapCircle circle) {
        CircleComponent component = new CircleComponent(circle);
        CircleMapObject mapObject = new CircleMapObject(component);

        GoogleMap googleMap = map;
        if (googleMap == null) {
            delayedMapObjects.put(circle, mapObject);
            return null;
        }

        mapObject.addToMap(context, googleMap);
        addedMapObjects.put(circle, mapObject);

        return null;
    }

    public void removeShape(MapShape mapShape) {
        // A shape sits in at most one of the two collections, so trying both removes it wherever
        // it is.
        removeShapeFromMap(mapShape, delayedMapObjects);
        removeShapeFromMap(mapShape, addedMapObjects);
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMapAsync(new MapReadyListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater,container,savedInstanceState);
        // With bringToFront set, the first SurfaceView in the map's view tree is layered above
        // other surface views in the window, though still below the window itself.
        if (result instanceof ViewGroup && bringToFront) {
            SurfaceView surface = findSurfaceView((ViewGroup)result);
            if (surface != null) {
                surface.setZOrderMediaOverlay(true);
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        clear();
        super.onDestroy();
        AppUtils.runOnHandler(mapHandler, () -> {
            mapLoadedRunnables.clear();
            mapHandler.removeCallbacksAndMessages(null);
            mapLoaded = false;
            setGoogleMap(null);
        });
    }

    @Override
    public void onDestroyView() {
        // After the base class has done its cleanup, the view is detached from its parent so it
        // can be attached elsewhere later.
        super.onDestroyView();

        View view = getView();
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapHasSize()) {
            Bundle parameters = getCameraParameters(false);
            if (parameters != null && !parameters.isEmpty()) {
                cameraPosition = parameters;
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onResume() {
        // Restores the camera saved in onPause and re-applies the my-location layer, so a
        // permission granted while paused takes effect; the flag is turned off when permission is
        // missing.
        super.onResume();
        if (cameraPosition != null) {
            setCameraParameters(cameraPosition, null);
        }

        GoogleMap googleMap = map;
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(locationPermissionChecker.hasPermission() && isMyLocationEnabled);
        }
    }

    /**
     * Waits for the next layout pass to retry the pending move; the attach listener removes both
     * registrations if the view is detached before that happens.
     */
    private void zoomIfVisible() {
        if (getView() != null) {
            getView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            getView().addOnAttachStateChangeListener(layoutListener);
        }
    }

    /**
     * One-shot layout hook shared by every CameraMoveTask that found no sized view.
     */
    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {
        @Override
        public void onGlobalLayout() {
            // Removes itself first, then retries the pending move only when the view is sized and
            // visible; if not, this listener does not register itself again.
            View view = getView();
            if (view != null) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mapHasSize() && view.getVisibility() == View.VISIBLE && pendingCameraEvent != null) {
                    moveCamera(pendingCameraEvent);
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * The flag is set before the queue is flushed, so runnables arriving during the flush are
     * posted directly by runWhenMapIsLoaded. Queued runnables run in the order they were added.
     */
    public void markMapLoaded() {
        mapLoaded = true;
        synchronized (mapLoadedRunnables) {
            for (Runnable run : mapLoadedRunnables) {
                AppUtils.runOnHandler(mapHandler, run);
            }
            mapLoadedRunnables.clear();
        }
    }

    /**
     * Records that the map has finished a full render and clears the tile caches requested before
     * that. onMapLoaded is synchronized on the listener, the same monitor clearTileCache locks, so
     * a request is either cleared at once or queued before the flush.
     */
    public static class TileOverlayCacheListener implements GoogleMap.OnMapLoadedCallback {
        public boolean loaded;
        public List<WeakReference<TileOverlay>> pendingOverlays = new LinkedList<>();

        @Override
        public synchronized void onMapLoaded() {
            loaded = true;
            for (WeakReference<TileOverlay> overlayWeakReference : pendingOverlays) {
                TileOverlay overlay = overlayWeakReference.get();
                if (overlay != null) {
                    overlay.clearTileCache();
                }
            }
            pendingOverlays.clear();
        }
    }

    public class MapClickListener implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener {
        @Override
        public void onMapClick(LatLng latLng) {
            if (callback != null) {
                callback.onMapClicked(new MapCameraEvent(new GeoPoint(latLng.latitude, latLng.longitude), true));
            }
        }

        @Override
        public void onMapLongClick(LatLng latLng) {
            if (locationPermissionChecker.hasPermission()) {
                locationService.requestLocation(new BaseLocationProvider.LocationConsumer() {
                    @Override
                    public void accept(LocationFix value) {
                        GoogleMap googleMap = getGoogleMap();
                        if (callback != null && googleMap != null) {
                            boolean closeMarkerFound = false;
                            if (isNear(latLng, value)) {
                                closeMarkerFound = true;
                            }

                            if (closeMarkerFound) {
                                GeoPoint center = value.getPoint();
                                reverseLookupService.reverseGeocode(center, 98, new ReverseLookupCallback(callback) {
                                    @Override
                                    public void onResult(Object callback, Location result) {
                                        ((MapEventListener) callback).onLocationClicked(new MapIdleEvent(result));
                                    }
                                });
                                return;
                            }
                        }

                        // no reverse lookup possible, fall back to the coordinate
                        notifyMapClick(latLng);
                    }
                }).run();
            } else {
                notifyMapClick(latLng);
            }
        }

        /**
         * Near means the press is within touch slop plus the location marker radius, measured in
         * screen pixels, and the my-location layer is on. Example: slop 24 px plus radius 16 px
         * gives 40; a press 30 px right and 30 px down of the dot is about 42.4 px away and does
         * not count.
         */
        private boolean isNear(LatLng latLng, LocationFix value) {
            if (latLng != null && value != null && getOuter().getGoogleMap() != null) {
                GoogleMap googleMap = getOuter().getGoogleMap();
                boolean myLocationEnabled;
                myLocationEnabled = googleMap.isMyLocationEnabled();
                if (myLocationEnabled) {
                    GeoPoint currentPosition = value.getPoint();
                    GeoPoint clickedPosition = new GeoPoint(latLng.latitude, latLng.longitude);

                    Point currentPositionPixel = getOuter().toPixels(currentPosition, null);
                    Point clickedPositionPixel = getOuter().toPixels(clickedPosition, null);
                    int deltaX = Math.abs(currentPositionPixel.x - clickedPositionPixel.x);
                    int deltaY = Math.abs(currentPositionPixel.y - clickedPositionPixel.y);

                    double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

                    ViewConfiguration viewConfiguration = ViewConfiguration.get(getOuter().context);
                    return distance <= (viewConfiguration.getScaledTouchSlop()
                          + getOuter().context.getResources().getDimensionPixelSize(R.dimen.haf_map_location_marker_radius));
                }
            }
            return false;
        }

        /**
         * Although it is called from the long-press path, it reports through onMapLongClicked, not
         * onMapClicked.
         */
        public void notifyMapClick(LatLng latLng) {
            if (callback != null) {
                callback.onMapLongClicked(new MapCameraEvent(new GeoPoint(latLng.latitude, latLng.longitude), true));
            }
        }

        private GoogleMapComponent getOuter() {
            return GoogleMapComponent.this;
        }
    }

    public class MarkerClickListener implements GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
        /**
         * Only location markers can lead to an info window event; taps on journey markers give no
         * location and are ignored.
         */
        @Override
        public void onInfoWindowClick(Marker marker) {
            Location location = findLocationToMarker(marker);
            if (callback != null && location != null) {
                callback.onInfoWindowClicked(new InfoWindowClickEvent(location));
            }
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            if (marker.isInfoWindowShown()) {
                return true;
            }
            MarkerBuilder params = findLocationParamsToMarker(marker);
            if (params != null) {
                if (params.anchor == MarkerAnchor.LABELED) {
                    return true;
                }
                Location location = params.location;
                if (callback != null && location != null) {
                    // markers of journeys and connections are not handled here
                    if (isLocationInJourneyOrConnection(location)) {
                        return false;
                    }
                    callback.onLocationClicked(new MapIdleEvent(location));
                }
            }
            JourneyPart journey = findJourneyToMarker(marker);
            if (callback != null && journey != null) {
                callback.onJourneyClicked(new JourneySelectedEvent(journey));
            }
            return true;
        }
    }

    public class MarkerDragListener implements GoogleMap.OnMarkerDragListener {
        @Override
        public void onMarkerDragStart(Marker marker) { }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            Location location = findLocationToMarker(marker);
            SignetHost host = null;
            if (location != null) {
                host = addedMarkerMapLocations.get(buildLocationID(location));
            }
            if (callback != null) {
                callback.onMarkerDragged(host, new MarkerDragEvent(
                        new GeoPoint(marker.getPosition().latitude, marker.getPosition().longitude)));
            }
        }

        @Override
        public void onMarkerDrag(Marker marker) { }
    }

    /**
     * One camera move that is scheduled on zoomHandler. moveCamera sets cancelled when a newer
     * move replaces it, and the public event and onFinished fields let moveCamera carry both over
     * to the next task.
     */
    public class CameraMoveTask extends CancelableTask {
        public final GoogleMapComponent component = GoogleMapComponent.this;
        public final CameraSource cameraEvent;
        public final Runnable onFinished;
        public final GoogleMap targetMap;

        public CameraMoveTask(GoogleMap map, CameraSource cameraEvent, Runnable onFinished) {
            this.cameraEvent = cameraEvent;
            this.onFinished = onFinished;
            targetMap = map;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }

            if (!isAdded()) {
                pendingCameraEvent = cameraEvent;
                return;
            }

            View view = getView();
            if (mapHasSize() && view != null) {
                pendingCameraEvent = null;

                CameraUpdateCallback callback = cameraEvent.isEnabled() ? new AnimatedCameraCallback(this) :
                        new CameraMoveCallback(this);
                cameraEvent.updateCamera(context, maxBoundingBox, view.getWidth(), view.getHeight(),
                        new CameraEventGuard(this, callback));
            } else {
                pendingCameraEvent = cameraEvent;
                zoomIfVisible();
            }
        }
    }

    /**
     * Posts map-ready handling to mapHandler, so MapReadyRunnable runs on a later turn of the main
     * loop rather than inside the SDK callback.
     */
    public class MapReadyListener implements OnMapReadyCallback {
        public final GoogleMapComponent component = GoogleMapComponent.this;
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mapHandler.post(new MapReadyRunnable(this, googleMap));
        }
    }
}
