/*
 * Finishes setting up a LocationFlyout once its map configuration arrives as the observed value.
 * It creates the quick-walk launcher and click handler, fills footer and content, inflates the
 * header with its location view and reachability legend, asks for a device position, highlights
 * the location on the map, and finally loads location details in the background. The background
 * result goes to FlyoutVisibilityHandler, which relies on the header's location view created here,
 * so the header must exist before executeBackground is called.
 */
package app.map.flyout;

import android.content.Context;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;

import app.ui.util.AppUiKt;
import app.location.LocationService;
import app.location.request.LocationRequestConfig;
import app.map.api.MapController;
import app.map.hint.MapConfiguration;
import app.offline.tiles.JourneyHighlightStore;
import f.a.i.mapoverlay.LiveMapController;
import f.a.i.mapoverlay.QuickWalkLauncher;
import app.model2.StopCatalog;
import app.map.MapScreen;
import app.location.MapFlyoutItem;
import app.util.LocationRequestThrottle;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.pojo.Reachability;
import de.talnolor.maps.view.ReachabilityLegendView;
import de.talnolor.ui.view.LocationView;

public final class FlyoutDataObserver implements Observer {
    public final LocationFlyout flyout;
    public final ComponentActivity activity;
    public final MapScreen mapScreen;
    public final MapViewModel mapViewModel;
    public final MapController mapController;
    public final LiveMapController liveMapController;
    public final Location location;
    public final StopCatalog stopCatalog;

    public FlyoutDataObserver(LocationFlyout locationFlyout, ComponentActivity componentActivity, MapScreen mapScreen, MapViewModel mapViewModel, MapController mapController, LiveMapController liveMapController, Location location, StopCatalog stopCatalog) {
        this.flyout = locationFlyout;
        this.activity = componentActivity;
        this.mapScreen = mapScreen;
        this.mapViewModel = mapViewModel;
        this.mapController = mapController;
        this.liveMapController = liveMapController;
        this.location = location;
        this.stopCatalog = stopCatalog;
    }

    @Override
    public void onChanged(Object object) {
        LocationFlyout locationFlyout = this.flyout;
        ComponentActivity componentActivity = this.activity;
        MapScreen mapScreen = this.mapScreen;
        MapViewModel mapViewModel = this.mapViewModel;
        MapController mapController = this.mapController;
        LiveMapController liveMapController = this.liveMapController;
        Location location = this.location;
        StopCatalog stopCatalog = this.stopCatalog;

        // The observed value must be a MapConfiguration; it is stored in the flyout field named
        // mapController and read again below for reachability.
        locationFlyout.mapController = (MapConfiguration) object;
        locationFlyout.departureUpdater = new QuickWalkLauncher(componentActivity, mapScreen, mapViewModel);
        // The click handler receives the launcher created on the line above, so both are set
        // before setupFooter and populateContent run.
        locationFlyout.presenter = new MapFlyoutClickHandler(componentActivity, locationFlyout.config, mapScreen, mapController, mapViewModel, liveMapController, locationFlyout.departureUpdater, location);
        // Without a stop catalog, stationEvents keeps whatever value it already had.
        if (stopCatalog != null) {
            locationFlyout.stationEvents = stopCatalog.findStops(location);
        }
        JourneyHighlightStore.SyncMessage syncMessage = null;
        locationFlyout.setupFooter();
        // Content is populated here with true, and FlyoutVisibilityHandler populates it again with
        // false after the background load succeeds.
        locationFlyout.populateContent(true);
        Context context2 = locationFlyout.context;
        locationFlyout.headerView = View.inflate(context2, de.talnolor.android.R.layout.haf_flyout_mobilitymap_location_header, null);
        locationFlyout.locationView = (LocationView) locationFlyout.headerView.findViewById(R.id.view_map_flyout_mobilitymap_header);
        locationFlyout.viewModel = new MapFlyoutItem(locationFlyout.context, locationFlyout.location);
        locationFlyout.locationView.setViewModel(locationFlyout.viewModel);
        ReachabilityLegendView reachabilityLegendView = (ReachabilityLegendView) locationFlyout.headerView.findViewById(R.id.view_map_flyout_mobilitymap_reachability_legend);
        locationFlyout.reachabilityLegend = reachabilityLegendView;
        Reachability reachability = locationFlyout.mapController.getReachability();
        // The legend's maximum duration is only set when a reachability exists and carries a
        // duration; otherwise the legend keeps its default.
        if (!(reachability == null || reachability.getMaxDuration() == null)) {
            reachabilityLegendView.setMaxDuration(reachability.getMaxDuration());
        }

        // Request a new device position at most every 90 seconds
        LocationService locationService = AppUiKt.getLocationService(locationFlyout.context);
        CurrentPositionListener currentPositionListener = new CurrentPositionListener(locationFlyout);
        long currentTimeMillis = System.currentTimeMillis();
        // Example: with a last request at 1,000,000 ms, a call at 1,050,000 ms skips the request
        // because 1,090,000 is not below it, while a call at 1,100,000 ms requests and records the
        // new time.
        if (LocationRequestThrottle.lastRequestTime + 90000 < currentTimeMillis) {
            locationService.requestLocation(LocationRequestConfig.defaultConfig());
            LocationRequestThrottle.lastRequestTime = currentTimeMillis;
        }
        // The listener task is run at once on the calling thread, whether or not a fresh location
        // request was issued above.
        locationService.createTask(currentPositionListener).run();

        // Highlight the flyout location on the map
        JourneyHighlightStore helper = liveMapController.connectionMarkers;
        // Highlighting only happens when the marker store exists, is active and is attached; a
        // null location passes a null message.
        if (helper != null && helper.active && helper.isAttached()) {
            if (location != null) {
                syncMessage = new JourneyHighlightStore.SyncMessage(location);
            }
            helper.highlight(syncMessage);
        }

        AppUiKt.executeBackground(
                new LocationDetailsSupplier(locationFlyout, location),
                new FlyoutVisibilityHandler(locationFlyout)
        );
    }
}
