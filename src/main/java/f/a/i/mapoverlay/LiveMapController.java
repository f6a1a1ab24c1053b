/*
 * Shows live vehicle positions as markers on a map and keeps them current. A loader thread polls
 * vehicle data for the visible area. It diffs the result against the shared markers map and posts
 * add, resize, update and remove tasks to the main thread. A second loop thread keeps posting a
 * marker refresh task at a zoom-dependent rate. Settings start from the map configuration's live
 * map and can be overridden from stored preferences. refresh() starts or stops both threads
 * together. The worker threads read the fields viewArea, zoomLevel, active and the route filter,
 * and do nothing until viewArea is non-null and active is true.
 */
package f.a.i.mapoverlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.messaging.FcmExecutors;

import app.base.NetworkException;
import app.core.common.text.utils.StringUtils;
import app.core.hci.request.HciRequestBuilder;
import app.map2.MapPolyline;
import app.map2.MapProductMarker;
import app.map2.MapShape;
import app.map2.MarkerBuilder;
import app.map.api.MapController;
import app.map.api.MapOptions;
import app.map.component2.SignetHost;
import app.map.flyout.FlyoutProvider;
import app.map.hint.AbstractMapOverlay;
import app.map.hint.LiveMapSettings;
import app.map.hint.MapConfiguration;
import app.core.map.tiles.IconFactory;
import app.offline.tiles.JourneyHighlightStore;
import app.core.map.tiles.LocationIconFactory;
import app.map.model.HaitiTileProvider;
import app.map.holder.MapSelection;
import app.model2.Connection;
import app.model2.Journey;
import app.model2.JourneyPart;
import app.model2.JourneyTime;
import app.core.model.search.support.SearchRequest;
import app.core.net.RequestExecutor;
import app.net.hci.HciClient;
import app.request.hci.HciRequestFactory;
import app.core.storage.SharedPreferencesStorage;
import app.core.util.AccessibilityUtils;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.LiveMapProduct;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveMapController implements LiveMapSettings.LiveMapSettingsListener {
    @NonNull
    public final Context context;
    @NonNull
    public final MapController mapView;
    @NonNull
    public final MapViewModel mapViewModel;
    /**
     * Null until set from outside; while null, neither worker thread requests or refreshes
     * anything. It is the bounding box sent with every vehicle request.
     */
    public GeoRect viewArea = null;
    @NonNull
    public final JourneyHighlightStore connectionMarkers;
    @NonNull
    public final LiveMapLoaderScheduler loaderScheduler = new LiveMapLoaderScheduler();
    /**
     * Keyed by getMarkerKey of each journey. It is concurrent because the loader thread copies it
     * and reads from it while refresh() removes entries on its caller's thread.
     */
    @NonNull
    public final Map<String, SignetHost> markers = new ConcurrentHashMap<>();
    @NonNull
    public final MarkerUpdateScheduler markerScheduler = new MarkerUpdateScheduler();
    /**
     * Read by the worker threads. It gates marker flags at 10, filters products by their minimum
     * zoom, and sets the marker loop's wait time.
     */
    public volatile float zoomLevel = 0;
    /**
     * Both worker loops keep running while this is false but skip all loading and refreshing.
     */
    public volatile boolean active = false;
    public HaitiTileProvider locationLayer;
    @NonNull
    public final MapConfiguration liveMapData;
    @NonNull
    public LiveMapSettings settings;
    @NonNull
    public IconFactory iconFactory;
    /**
     * The user toggle. setEnabled writes it, and also persists it when scooter support is enabled;
     * isLiveMapActive treats true as always active unless a configured route filter lacks its
     * target.
     */
    public boolean liveMapEnabled;
    /**
     * Matters only when the live map shows its station filter as a button; then the selected map
     * station filters the request only while this is true.
     */
    public volatile boolean stationSelected;
    /**
     * Station used to filter the live map, if set.
     */
    public Location stationLocation;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    @NonNull
    public final RouteFilter routeFilter = new RouteFilter();
    public final LocationIconFactory locationIconFactory;
    public boolean enabledByDefault = true;
    /**
     * Recomputed by updateButtonVisibility whenever the route inputs change.
     */
    public final MutableLiveData<Boolean> buttonVisible = new MutableLiveData<>(Boolean.FALSE);
    /**
     * Compared with each part's key on every poll, so the matching marker is added or updated as
     * selected; reset() clears it.
     */
    public String selectedKey;
    public boolean paused;

    /**
     * Builds the settings from the configuration, overlays stored preferences, then creates the
     * icon factory, the journey highlight store and the optional network tile layer. The loader
     * threads are not started here; setEnabled only calls refresh when active is already true, and
     * it is false at this point.
     */
    public LiveMapController(@NonNull Context context, @NonNull MapController mapView, @NonNull MapViewModel mapViewModel, @NonNull MapConfiguration liveMapData) {
        this.context = context;
        this.mapView = mapView;
        this.mapViewModel = mapViewModel;
        this.liveMapData = liveMapData;
        LiveMap liveMap = liveMapData.getLiveMap();
        settings = new LiveMapSettings(liveMapData.getName(), liveMap, liveMapData);

        // Each product is cloned so the enabled flags toggled below and by the settings act on
        // settings.products rather than on the configuration's own list entries.
        List<LiveMapProduct> products = liveMap != null ? liveMap.getProducts() : null;
        if (products != null) {
            settings.products = new LinkedList<>();
            for (LiveMapProduct product : products) {
                settings.products.add(product.clone());
            }
        }

        // trinasState is only assigned when the live map offers this option; otherwise it keeps
        // whatever LiveMapSettings set.
        if (liveMap != null && liveMap.getOptionTrainsWithoutRealtime()) {
            if (liveMap.getTrainsWithoutRealtimeActivated()) {
                settings.trinasState = LiveMapSettings.TrinasWithoutRtState.Activated;
            } else {
                settings.trinasState = LiveMapSettings.TrinasWithoutRtState.Deactivated;
            }
        }
        if (liveMap != null && liveMap.getOptionTrainNumbers()) {
            settings.lineNumberState = LiveMapSettings.LineNumberState.Activated;
        } else {
            settings.lineNumberState = LiveMapSettings.LineNumberState.NotAvailable;
        }

        // A missing network layer, or one whose enabled value is Boolean.FALSE, switches the layer
        // setting off; any other value leaves the settings default.
        if (liveMapData.getNetworkLayer() == null || liveMapData.getNetworkLayer().getEnabled() == Boolean.FALSE) {
            settings.networkLayer = false;
        }

        // Stored values override the configuration defaults. Each value is stored as a string, and
        // the enum states are stored as ordinal numbers. The first exception, such as an
        // unparsable number, an ordinal out of range or a failed cast, skips every value after it
        // but keeps those already applied.
        if (liveMapData.isScooterEnabled()) {
            // restore the stored settings; the defaults stay if they cannot be read
            try {
                // The same preferences name is used by setEnabled, so the enabled state written
                // there is read back here.
                SharedPreferencesStorage storage = (SharedPreferencesStorage) FcmExecutors.getMapPreferences(settings.mapConfig, "livemapsettings_" + settings.key);
                if (storage.preferences.contains("zugposmode")) {
                    // The string is an ordinal, so "1" selects values()[1]; an index past the
                    // enum's end throws and ends the restoring.
                    settings.zugPosMode = TalnolorDataTypes.ZugPosMode.values()[Integer.parseInt(storage.preferences.getString("zugposmode", null))];
                }
                if (storage.preferences.contains("networklayer")) {
                    settings.networkLayer = Boolean.parseBoolean(storage.preferences.getString("networklayer", null));
                }
                if (storage.preferences.contains("productbits")) {
                    // The stored value is a list of product ids joined by "|". For example "a|b"
                    // enables the products with id a or b and disables every other product. An
                    // empty value leaves all products as configured.
                    String productBits = storage.preferences.getString("productbits", null);
                    if (!TextUtils.isEmpty(productBits) && settings.products != null) {
                        String[] ids = StringUtils.split(productBits, "|");
                        for (LiveMapProduct product : settings.products) {
                            boolean enabled = false;
                            for (String id : ids) {
                                if (id.equals(product.getId())) {
                                    enabled = true;
                                    break;
                                }
                            }
                            product.setEnabled(enabled);
                        }
                    }
                }
                if (storage.preferences.contains("linenumber")) {
                    settings.lineNumberState = LiveMapSettings.LineNumberState.values()[Integer.parseInt(storage.preferences.getString("linenumber", null))];
                }
                if (storage.preferences.contains("trinaswithoutrt")) {
                    settings.trinasState = LiveMapSettings.TrinasWithoutRtState.values()[Integer.parseInt(storage.preferences.getString("trinaswithoutrt", null))];
                }
                if (storage.preferences.contains("livemapenabled")) {
                    // Stored as "true" or "false" by setEnabled; it takes precedence over the live
                    // map's own enabled flag below.
                    settings.visible = Boolean.valueOf(storage.preferences.getString("livemapenabled", null));
                }
            } catch (Exception ignored) {
            }
        }

        iconFactory = new IconFactory(this.context, settings.products);
        Boolean visible = settings.visible;
        // The stored visibility wins when present. Otherwise the live map's isEnabled is used, and
        // a missing live map means disabled.
        setEnabled(visible == null ? (liveMap != null && liveMap.isEnabled()) : visible);
        settings.listener = this;

        connectionMarkers = new JourneyHighlightStore(this, mapViewModel, mapView, liveMapData.getLiveMap());
        if (liveMapData.getNetworkLayer() != null) {
            // Only the layer named "network" is requested; updateLayer later adds or removes this
            // provider depending on zoom and settings.
            locationLayer = new HaitiTileProvider(context, liveMapData.getNetworkLayer(), new LayerRemover(mapView), new LayerUpdater(mapView));
            locationLayer.updateLayers(new HashSet<>(Arrays.asList("network")));
            locationLayer.fadeDuration = 500;
        }
        locationIconFactory = new LocationIconFactory(context);

        updateButtonVisibility();
    }

    /**
     * Computes a bit mask for the marker. Below zoom 10 it is always 0. From zoom 10, bit value 1
     * means line numbers are activated and 2 means the live map draws a realtime hint. For
     * example, zoom 12 with both set gives 3, and zoom 9 gives 0 whatever the settings.
     */
    public static void applyMarkerFlags(@NonNull final LiveMapController controller, @NonNull final SignetHost marker) {
        final int flags;
        if (controller.zoomLevel >= 10) {
            int zoomFlags = 0;

            if (controller.settings.lineNumberState == LiveMapSettings.LineNumberState.Activated) {
                zoomFlags += 1;
            }

            final LiveMap liveMap = controller.liveMapData.getLiveMap();
            if (liveMap != null && liveMap.getDrawRealtimeHint()) {
                zoomFlags += 2;
            }

            flags = zoomFlags;
        }else{
            flags = 0;
        }

        marker.setFlags(flags, controller.context);
    }

    /**
     * Holds at most one current loader; start replaces it, and a replaced loader ends on its own
     * once it sees its stopped flag.
     */
    public class LiveMapLoaderScheduler {
        public volatile LiveMapLoader loader;

        /**
         * Sets the flag under the loader's monitor but neither notifies nor interrupts. A waiting
         * loader therefore finishes its current wait of up to 10 s before its loop exits.
         */
        public void stop() {
            final LiveMapLoader loaderToStop = loader;
            if (loaderToStop != null) {
                synchronized (loaderToStop) {
                    loaderToStop.stopped = true;
                }
            }
            loader = null;
        }

        /**
         * With a running loader, a refresh is flagged and the loader is woken at once. This
         * happens only if neither of the highlight store's loaders is loading; otherwise the
         * request is dropped. Without a loader, a new one is started.
         */
        public void request() {
            final LiveMapLoader loaderToRefresh = this.loader;
            if (loaderToRefresh != null) {
                final JourneyHighlightStore store = connectionMarkers;
                boolean loading;
                synchronized (store) {
                    loading = store.primaryLoader.loading || store.secondaryLoader.loading;
                }
                if (!loading) {
                    synchronized (loaderToRefresh) {
                        loaderToRefresh.refreshRequested = true;
                        loaderToRefresh.notify();
                    }
                }
            } else {
                start();
            }
        }

        /**
         * Stopping first keeps only one loader registered; each call spawns a new thread.
         */
        public void start() {
            stop();
            loader = new LiveMapLoader();
            new Thread(loader).start();
        }
    }

    /**
     * The network layer is shown only when the settings enable it and the caller passes true;
     * every other combination removes it. Nothing happens without a network layer.
     */
    public final void updateLayer(boolean zoomUpdate) {
        if (locationLayer != null) {
            if (settings.networkLayer && zoomUpdate) {
                mapView.addLayer(locationLayer);
            } else {
                mapView.removeLayer(locationLayer);
            }
        }
    }

    /**
     * The same journey identity yields the same key across polls, which is how the loader matches
     * returned parts to existing markers.
     */
    public final String getMarkerKey(@NonNull Journey journey) {
        return journey.getIdent().getKey();
    }

    /**
     * A configured connection or journey filter with neither an origin nor a destination always
     * turns the live map off. Otherwise it is active when the user toggle is on, or when the live
     * map is enabled, has no toggle button, and each configured filter has its target. For
     * example: toggle off, live map enabled, no button and no filters gives true.
     */
    public final boolean isLiveMapActive() {
        if ((routeFilter.journeyFilterEnabled() || routeFilter.connectionFilterEnabled()) && !routeFilter.hasDestination() && !routeFilter.hasOrigin()) {
            return false;
        }

        LiveMap liveMap = liveMapData.getLiveMap();
        boolean activeFromInput =
                (liveMap != null && liveMap.isEnabled()
                        && !liveMap.getLivemapButton()
                        && (!routeFilter.connectionFilterEnabled() || routeFilter.hasOrigin())
                        && (!routeFilter.journeyFilterEnabled() || routeFilter.hasDestination()))
                        && !liveMapEnabled;
        return activeFromInput || liveMapEnabled;
    }

    /**
     * Clears the selection and wakes the marker loop, or starts one if none is running.
     */
    public void reset() {
        selectedKey = null;
        markerScheduler.wake();
    }

    /**
     * One loop per poll. When an area is set and the controller is active, it builds a search
     * request, fetches the vehicle parts and reconciles them with the markers. It then waits 10 s,
     * or 1 s after a refresh request or while inactive.
     */
    public class LiveMapLoader implements Runnable {
        public final LiveMapController controller = LiveMapController.this;
        public volatile boolean stopped;
        public volatile boolean refreshRequested;

        @WorkerThread
        @Override
        public void run() {
            while (!stopped) {
                if (viewArea != null && active) {
                    if (routeFilter.hasRoute()) {
                        // The trace points are rebuilt on every poll, so they only hold positions
                        // from the latest response.
                        routeFilter.tracePoints.clear();
                    }

                    // Taken before the request; every returned part is positioned at this same
                    // instant, so all markers show one moment in time.
                    long timestamp = new JourneyTime().getMillis();
                    SearchRequest request = new SearchRequest();
                    request.bounds = viewArea;
                    // At most 256 results; a 30 s connect timeout and a 5 s read timeout.
                    request.maxResults = 256;
                    request.setRequestFlags(null, true);
                    request.connectTimeout = 30 * 1000;
                    request.readTimeout = 5 * 1000;

                    // With a route target, no product bits are set; the journey and connection
                    // filters below decide which vehicles come back.
                    if (!routeFilter.hasRoute()) {
                        // load all enabled products for requested zoom
                        int enabledProds = 0;
                        List<LiveMapProduct> products = settings.products;
                        if (products != null) {
                            for (LiveMapProduct product : products) {
                                if (product.getEnabled()) {
                                    enabledProds |= product.getProdBitsDecimal();
                                }
                            }
                        }
                        int enabledProdsAtZoom = 0;
                        float zoom = zoomLevel;
                        products = settings.products;
                        if (products != null) {
                            for (LiveMapProduct product : products) {
                                // A product with no minimum zoom counts at every zoom; this mask
                                // also includes disabled products, which the AND below removes.
                                if (product.getMinZoomlevel() == null || product.getMinZoomlevel() <= zoom) {
                                    enabledProdsAtZoom |= product.getProdBitsDecimal();
                                }
                            }
                        }
                        // Only products both enabled and allowed at this zoom are loaded. For
                        // example, enabled 0b0101 and allowed 0b0110 gives 0b0100. A result of 0
                        // posts the filter hint, but the request is still sent with no product
                        // bits.
                        int productsToLoad = enabledProds & enabledProdsAtZoom;
                        if (productsToLoad == 0) {
                            mapViewModel.postMessage(R.string.haf_error_livemap_check_filter);
                        }
                        request.setProductBits(StringUtils.toReversedBinary(productsToLoad));
                    }

                    request.zugPosMode = settings.zugPosMode;

                    LiveMap liveMap = liveMapData.getLiveMap();
                    // A live map that forces realtime overrides the user setting; otherwise only
                    // realtime vehicles are requested when trinasState is Deactivated.
                    if (liveMap != null && liveMap.getForceOnlyTrainsWithRealtime()) {
                        request.onlyRealtime = true;
                    } else {
                        request.onlyRealtime = settings.trinasState == LiveMapSettings.TrinasWithoutRtState.Deactivated;
                    }

                    request.journeyFilter = routeFilter.destination;
                    request.connectionFilter = routeFilter.origin;

                    Location stationForSearch = null;
                    if (liveMap != null) {
                        // Without the button style the station filter always applies; with it,
                        // only while a station is marked selected.
                        boolean isStationButtonActive = !liveMap.getStationFilterAsButton() || stationSelected;

                        // An explicitly set station always wins, even if the live map's station
                        // filter is off.
                        if (stationLocation != null) {
                            stationForSearch = stationLocation;
                        } else if (liveMap.getStationFilter() && isStationButtonActive) {
                            // fall back to the selected station on the map
                            MapSelection lastSelection = mapViewModel.getMapSelection().getValue();
                            if (lastSelection != null && lastSelection.location.getType() == Location.TYP_STATION) {
                                stationForSearch = lastSelection.location;
                            }
                        }
                    }

                    // The station number is sent as a decimal string; null means no station
                    // filter.
                    request.stationNumber = stationForSearch != null ? "" + stationForSearch.getStationNumber() : null;

                    if (liveMap != null) {
                        request.uicFilter = liveMap.getUicFilter();
                    }

                    // Offline, a message is posted only when the MAP_OFFLINE_INDICATOR setting is
                    // false, and the request is still attempted. Online, the loading indicator
                    // hint is posted instead.
                    if (!AppUtils.isNetworkAvailable(context)) {
                        if (!MainConfig.instance.getBoolean("MAP_OFFLINE_INDICATOR", true)) {
                            mapViewModel.postMessage(R.string.haf_error_code_DEVICE_OFFLINE);
                        }
                    } else {
                        mapViewModel.postMessage(R.string.haf_map_notification_livemap, TalnolorDataTypes.MapHintType.LOADING_INDICATOR);
                    }

                    final Context context = LiveMapController.this.context;
                    RequestExecutor executor = new RequestExecutor(context);
                    List<JourneyPart> parts;
                    // Data comes only from the HCI client. Without it, or on any thrown error,
                    // parts stays null and this poll leaves all markers unchanged. Only a
                    // NetworkException is reported to the executor.
                    if (MainConfig.instance.isHciEnabled()) {
                        try {
                            HciRequestBuilder builder = HciRequestFactory.getRequestBuilder(context);
                            HCIRequest hciRequest = request.target != null ? builder.createTargetRequest(request) : builder.createRequest(request);
                            parts = builder.responseParser.parse(new HciClient(context).execute(executor, hciRequest, null));
                        } catch (Throwable error) {
                            if (error instanceof NetworkException) {
                                executor.reportError();
                            }
                            parts = null;
                        }
                    } else {
                        parts = null;
                    }

                    // Reconciles by difference: every returned key is removed from the copy, and
                    // the keys still left afterwards get their markers removed. A break out of the
                    // loop leaves the keys of unvisited parts in the copy, so those markers are
                    // posted for removal too unless the loader is stopped.
                    if (!stopped && parts != null) {
                        final Map<String, SignetHost> oldMarkers = new HashMap<>(markers);
                        for (int i = 0, partsSize = parts.size(); i < partsSize; i++) {
                            final JourneyPart part = parts.get(i);
                            part.setTimestamp(timestamp);
                            // Trace points come only from a pending route zoom, and only for
                            // departed parts or when a journey destination is set. They are
                            // collected before the stop check, so the part that triggers a break
                            // still contributes.
                            if (routeFilter.filtering && routeFilter.hasRoute() && (part.isDeparted() || routeFilter.hasDestination())) {
                                GeoPoint pointAt = part.getPointAt(timestamp, null, true);
                                if (pointAt != null) {
                                    routeFilter.tracePoints.add(pointAt);
                                }
                            }
                            if (stopped || !isLiveMapActive()) {
                                break;
                            }

                            final String key = getMarkerKey(part);
                            oldMarkers.remove(key);
                            final SignetHost marker = markers.get(key);
                            boolean isSelected = selectedKey != null && selectedKey.equals(key);
                            // A new marker is created only when its product is found and enabled;
                            // other parts are skipped silently.
                            if (marker == null) {
                                // add marker
                                LiveMapProduct product = iconFactory.findProduct(part);
                                if (product == null || !product.getEnabled()) {
                                    continue;
                                }

                                final IconFactory.IconResult icon = iconFactory.createIcon(product, part, false, routeFilter.hasOrigin());
                                MapProductMarker newMarker = new MapProductMarker(part, icon.routeColor, icon.bitmap, 0,
                                        locationIconFactory.createSelectedIcon(part, routeFilter.hasOrigin(), context),
                                        icon.width, product);
                                newMarker.iconKey = iconFactory.getIconState(product, part);

                                // The marker is built on this worker thread; only the adding is
                                // posted to the main thread, along with the part's index and
                                // selection state.
                                mainHandler.post(new MarkerAdder(this, newMarker, part, key, i, isSelected));
                            } else {
                                // The part is swapped into the existing marker's profile here on
                                // the worker thread, before the resize task runs.
                                marker.getProfile().stop = part;
                                mainHandler.post(new MarkerSizer(marker, i));

                                int iconKey = marker.getProfile().iconKey;
                                // A marker whose icon key is 0 never has its icon rebuilt by this
                                // loop.
                                if (iconKey == 0) {
                                    continue;
                                }

                                LiveMapProduct product = marker.getProfile().product;

                                int newKey = iconFactory.getIconState(product, part);
                                Bitmap bitmap = null;
                                // The icon is rebuilt only when the icon state changed. A non-zero
                                // route color takes precedence over the product bitmap, and with
                                // neither, a null bitmap is posted. The new key is stored right
                                // after posting, so the next poll compares against it.
                                if (iconKey != newKey) {
                                    IconFactory.IconResult res = iconFactory.createIcon(product, part, false, routeFilter.hasOrigin());
                                    int size = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_product_icon_size);
                                    if (res.routeColor != 0) {
                                        bitmap = AccessibilityUtils.loadScaledBitmap(context, res.routeColor, size);
                                    } else if (res.bitmap != null) {
                                        bitmap = AccessibilityUtils.scaleBitmap(res.bitmap, size);
                                    }

                                    mainHandler.post(new f.a.i.mapoverlay.MarkerUpdater(this, marker, isSelected, bitmap, part));

                                    marker.getProfile().iconKey = newKey;
                                }
                            }
                        }

                        // Each marker left in the copy was absent from this response; its removal
                        // is posted with the last part stored in its profile.
                        for (Map.Entry<String, SignetHost> entry : oldMarkers.entrySet()) {
                            if (stopped) {
                                break;
                            }
                            String key = entry.getKey();
                            JourneyPart part = entry.getValue().getProfile().stop;

                            mainHandler.post(new MarkerRemover(this, part, key));
                        }

                        // zoom to the filtered route and the vehicles on it
                        if (routeFilter.filtering && routeFilter.hasRoute()) {
                            GeoPoint[] routePoints = routeFilter.routePoints;
                            List<GeoPoint> tracePoints = routeFilter.tracePoints;
                            // The zoom needs at least two route points and one trace point. The
                            // array holds the route points first and then the trace points, so 5
                            // route points and 2 traces give 7 points. Clearing filtering makes
                            // this zoom happen once per RouteFilter.update.
                            if (routePoints != null && routePoints.length >= 2 && tracePoints.size() > 0) {
                                GeoPoint[] withTraces = new GeoPoint[routePoints.length + tracePoints.size()];
                                System.arraycopy(routePoints, 0, withTraces, 0, routePoints.length);
                                int i = routePoints.length;
                                for (GeoPoint point : tracePoints) {
                                    if (i < withTraces.length) {
                                        withTraces[i++] = point;
                                    }
                                }
                                MapOptions options = new MapOptions();
                                options.points = withTraces;
                                options.withRotationEnabled(true);
                                mapViewModel.zoomTo(options);
                                routeFilter.filtering = false;
                            }
                        }

                        // The marker loop is woken after every successful poll, and started if
                        // none is running.
                        markerScheduler.wake();
                    }
                }

                try {
                    synchronized (this) {
                        // A refresh request or an inactive controller shortens the wait to 1 s.
                        // request() notifies this monitor to end the wait early. The flag is
                        // cleared afterwards, so a request that arrives outside the wait still
                        // makes the next wait short.
                        if (refreshRequested || !active) {
                            wait(1000);
                        } else {
                            wait(10000);
                        }
                    }
                } catch (InterruptedException ignored) {
                }
                refreshRequested = false;
            }
        }
    }

    /**
     * Keeps at most one marker loop registered; stop flags and forgets the current one inside its
     * monitor.
     */
    public class MarkerUpdateScheduler {
        public volatile MarkerUpdater loop;

        public void stop() {
            if (loop != null) {
                synchronized (loop) {
                    loop.stopped = true;
                    loop = null;
                }
            }
        }

        /**
         * Wakes the waiting loop so a refresh task is posted at once; with no loop registered, a
         * new one is started.
         */
        public void wake() {
            final MarkerUpdater currentLoop = loop;
            if (currentLoop != null) {
                synchronized (currentLoop) {
                    currentLoop.notify();
                }
            } else {
                start();
            }
        }

        public void start() {
            stop();
            loop = new MarkerUpdater();
            new Thread(loop).start();
        }
    }

    /**
     * Each cycle, while an area is set and the controller is active, it posts one marker refresh
     * task to the main thread. It first removes its own previous task if that is still queued, so
     * at most one of this loop's tasks waits in the queue.
     */
    public class MarkerUpdater implements Runnable {
        public final LiveMapController controller = LiveMapController.this;
        public Runnable markerRefreshTask;
        public volatile boolean stopped;

        @WorkerThread
        @Override
        public void run() {
            while (!stopped) {
                if (viewArea != null && active) {
                    // markers are refreshed on the main thread
                    if (markerRefreshTask != null) {
                        mainHandler.removeCallbacks(markerRefreshTask);
                    }
                    markerRefreshTask = new MarkerRefreshTask(this);
                    mainHandler.post(markerRefreshTask);
                }

                // At zoom 12 and above the wait is 34 ms. Below that it is 1000 ms plus 250 ms for
                // each level under 11: zoom 11 gives 1000, zoom 9 gives 1500 and zoom 0 gives
                // 3750.
                long animMillis = 34;
                int zoom = (int) zoomLevel;
                if (zoom < 12) {
                    int maxZoom = 11;
                    animMillis = 1000 + (maxZoom - Math.min(maxZoom, zoom)) * 250;
                }
                try {
                    synchronized (this) {
                        // Checking under the monitor lets a loop stopped meanwhile exit without
                        // another wait.
                        if (stopped) {
                            continue;
                        }
                        double count = markers.size();
                        // The size term, (1.6 − 0.02·n)·n, peaks at 32 ms at 40 markers and drops
                        // below zero for more than 80. So the wait always comes out as animMillis,
                        // and wake() can end it early.
                        wait((long) Math.max((1.6 - markers.size() * 0.02f) * count, animMillis));
                    }
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * True only when the live map uses a toggle button. The filter clause is false only when both
     * filters are configured and neither has its target; for example, a connection filter without
     * origin alone still shows the button.
     */
    public final void updateButtonVisibility() {
        buttonVisible.setValue(liveMapData != null
                && liveMapData.getLiveMap() != null
                && liveMapData.getLiveMap().getLivemapButton()
                && (
                !routeFilter.connectionFilterEnabled()
                        || routeFilter.hasOrigin()
                        || !routeFilter.journeyFilterEnabled()
                        || routeFilter.hasDestination()));
    }

    /**
     * The overlay is held weakly, so a discarded overlay just contributes no route points. The
     * current destination is passed back in, but update clears both targets if no filter applies.
     */
    public void setRouteInputs(Connection conn, AbstractMapOverlay overlay) {
        routeFilter.primaryRoute = new WeakReference<>(overlay);
        routeFilter.update(conn, routeFilter.destination);
        updateButtonVisibility();
    }

    /**
     * Restarts or stops the threads only when already active. With scooter support enabled, the
     * value is persisted as "true" or "false" under the key the constructor reads back.
     */
    public void setEnabled(boolean enabled) {
        liveMapEnabled = enabled;
        if (active) {
            refresh();
        }

        if (liveMapData.isScooterEnabled()) {
            // store the state; a failure to store it is ignored
            try {
                SharedPreferencesStorage storage = (SharedPreferencesStorage) FcmExecutors.getMapPreferences(settings.mapConfig, "livemapsettings_" + settings.key);
                storage.preferences.edit().putString("livemapenabled", "" + enabled).apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Asks the loader for an immediate refresh, or starts one. With the user toggle off and the
     * controller active, refresh() then re-checks isLiveMapActive and restarts or stops both
     * threads.
     */
    public void setStationSelected(boolean stationSelected) {
        this.stationSelected = stationSelected;
        loaderScheduler.request();
        if (!liveMapEnabled && active) {
            refresh();
        }
    }

    /**
     * When active, both threads are started fresh, replacing any running ones. Otherwise both are
     * stopped, every marker is taken off the map and out of the shared map, and an open journey
     * flyout is closed. Removing entries while iterating is allowed by ConcurrentHashMap's
     * iterators.
     */
    public final void refresh() {
        if (isLiveMapActive()) {
            loaderScheduler.start();
            markerScheduler.start();
        } else {
            loaderScheduler.stop();
            markerScheduler.stop();

            for (Map.Entry<String, SignetHost> entry : markers.entrySet()) {
                String key = entry.getKey();
                SignetHost marker = entry.getValue();

                // CLEAR MARKERS
                if (marker != null) {
                    mapView.removeMarker(marker.getProfile().stop);
                }
                if (key != null) {
                    markers.remove(key);
                }
            }

            // clear detail flyout if it is a livemap flyout
            FlyoutProvider flyoutRequest = mapViewModel.getCurrentFlyout();
            if (flyoutRequest != null && flyoutRequest.getType() == TalnolorDataTypes.FlyoutType.JOURNEY) {
                mapViewModel.showFlyout(null);
            }
        }
    }

    /**
     * Converts a direction step (32 per turn, 11.25° each) to 90° minus the step angle, wrapped
     * into range. For example, step 0 gives 90, step 8 gives 0, step 16 gives −90, which becomes
     * 270, and step 32 gives 90.
     */
    public float directionToDegrees(int direction) {
        // How many degrees one number of direction represents is calculated by 360.0f / 32.0f
        float degrees = (direction * 360.0f / 32.0f - 90.0f) * -1.0f;
        if (degrees < 0.0f)
            degrees += 360.0f;
        if (degrees < 0.0f) {
            degrees += 360.0f;
        } else if (degrees > 360.0f) {
            degrees -= 360.0f;
        }
        return degrees;
    }

    /**
     * Holds the current filter targets and the points used to zoom onto the filtered route. The
     * loader reads this state on its thread while the update methods write it.
     */
    public class RouteFilter {
        public volatile boolean filtering;
        /**
         * Used to detect connection parts that are a target for filtering.
         */
        public Connection origin;
        /**
         * Used to detect journey parts that are a target for filtering.
         */
        public Journey destination;
        /**
         * The points of the route overlays.
         */
        public GeoPoint[] routePoints;
        /**
         * The last points occupied by filtered vehicles.
         */
        public final List<GeoPoint> tracePoints = new LinkedList<>();
        /**
         * The overlay of the connection route.
         */
        public WeakReference<AbstractMapOverlay> primaryRoute;
        /**
         * The overlay of the journey route.
         */
        public WeakReference<AbstractMapOverlay> secondaryRoute;

        public boolean hasOrigin() {
            return origin != null;
        }

        public boolean connectionFilterEnabled() {
            return liveMapData.getLiveMap() != null && liveMapData.getLiveMap().getConnectionFilter();
        }

        public boolean hasRoute() {
            return hasOrigin() || destination != null;
        }

        public boolean hasDestination() {
            return destination != null;
        }

        public boolean journeyFilterEnabled() {
            return liveMapData.getLiveMap() != null && liveMapData.getLiveMap().getJourneyFilter();
        }

        /**
         * Filtering turns on when a connection is given and the connection filter is configured,
         * or a journey is given and the journey filter is configured. When it is on, both targets
         * are stored as given, even one whose own filter is off. When it is off, both targets
         * become null. Route points are rebuilt from the still-reachable overlays, connection
         * overlay first.
         */
        public final void update(Connection conn, Journey targetJny) {
            filtering = (conn != null && connectionFilterEnabled()) || (targetJny != null && journeyFilterEnabled());

            tracePoints.clear();
            routePoints = null;

            // clear filter targets if filtering isn't active anymore to disable filtering
            origin = !filtering ? null : conn;
            destination = !filtering ? null : targetJny;

            AbstractMapOverlay primary = primaryRoute == null ? null : primaryRoute.get();
            AbstractMapOverlay secondary = secondaryRoute == null ? null : secondaryRoute.get();

            List<GeoPoint> points = new LinkedList<>();
            if (hasOrigin() && primary != null) {
                collectPoints(points, primary);
            }
            if (hasDestination() && secondary != null) {
                collectPoints(points, secondary);
            }
            routePoints = points.toArray(new GeoPoint[points.size()]);
        }

        /**
         * Appends to dest without clearing it: first every polyline's points, then the location of
         * each stop item.
         */
        public final void collectPoints(List<GeoPoint> dest, AbstractMapOverlay source) {
            // first, retrieve all points for all MapPolies
            for (MapShape shape : source.markers) {
                if (shape instanceof MapPolyline) {
                    dest.addAll(((MapPolyline) shape).path.points);
                }
            }

            // second, retrieve all points for all stop markers
            for (MarkerBuilder item : source.getItemsCopy()) {
                dest.add(item.location.getPoint());
            }
        }
    }
}
