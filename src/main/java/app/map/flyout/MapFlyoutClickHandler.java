/*
 * Reacts to button clicks in the map's location flyout for a single Location. Depending on the
 * button id it opens a departure board, toggles a reachability overlay and its legend, posts the
 * location as trip start or destination, toggles the live map station filter, starts a quick walk
 * or opens a tariff link. Reachability fields are not set by the constructor and must be assigned
 * before the toggle is used for the legend update.
 */
package app.map.flyout;

import android.view.View;

import androidx.activity.ComponentActivity;

import de.talnolor.messaging.FcmExecutors;

import app.base.AppConfig;
import app.base.ScreenStack;
import app.base.permission.PermissionCheckObservable;
import app.ui.util.AppUiKt;
import app.map.api.MapController;
import app.map.hint.MapConfiguration;
import f.a.i.mapoverlay.LiveMapController;
import f.a.i.mapoverlay.QuickWalkLauncher;
import app.map.overlay3.ReachabilityLayer;
import app.model2.JourneyTime;
import app.model2.history.HistoryManager;
import app.search.support.board.WellaLinContext;
import app.map.action.LocationSetTaskA;
import app.map.action.LocationSetTaskB;
import app.tariff.TariffBuilder;
import app.connection.details.CombinedConnectionDepartureScreen;
import app.util.AppUtils;
import app.core.util.ViewUtils;
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture;
import de.talnolor.common.R;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.tracking.Webbug;

/**
 * Handle clicks in location flyout.
 */
public class MapFlyoutClickHandler implements View.OnClickListener {

    public final MapController mapController;
    public final ComponentActivity activity;
    public final ScreenStack mapState;
    public final MapViewModel mapViewModel;
    public final LiveMapController flyoutState;
    public final Location location;
    public final QuickWalkLauncher quickWalk;

    /**
     * Created on the first reachability toggle and reused for later ones.
     */
    public ReachabilityLayer reachabilityController;

    /**
     * When null, toggling reachability updates the map overlay but leaves the flyout legend
     * untouched.
     */
    public ReachabilityHost flyoutHost;
    public ReachabilityLayer.ReachabilityCallback reachabilityListener;
    public final PermissionCheckObservable navigator;

    public interface ReachabilityHost {
    }

    public MapFlyoutClickHandler(ComponentActivity activity, ScreenStack mapState, PermissionCheckObservable navigator, MapController mapController, MapViewModel mapViewModel, LiveMapController flyoutController, QuickWalkLauncher quickWalk, Location location) {
        this.mapState = mapState;
        this.activity = activity;
        this.navigator = navigator;
        this.mapViewModel = mapViewModel;
        this.flyoutState = flyoutController;
        this.mapController = mapController;
        this.location = location;
        this.quickWalk = quickWalk;
    }

    public final void postLocationSelection(Location startLocation, Location targetLocation) {
        // Each input is converted with getLocationOrMast before use, and the method returns early
        // when neither side yields a location.
        final Location start = Location.getLocationOrMast(startLocation);
        final Location target = Location.getLocationOrMast(targetLocation);
        if (start == null && target == null) {
            return;
        }
        if (start != null) {
            // The primary listener is preferred, with the secondary listener as fallback; if
            // neither exists the selection is dropped silently.
            MapViewModel.SelectionListener handler = mapViewModel.primaryListener;
            if (handler == null) {
                handler = mapViewModel.getSecondarySelectionListener();
            }
            if (handler != null) {
                // Start and target are posted as separate tasks to the main thread, so giving both
                // makes two independent updates.
                AppUtils.runOnMainThread(new LocationSetTaskB(handler, start));
            }
        }
        if (target != null) {
            MapViewModel.SelectionListener handler = mapViewModel.primaryListener;
            if (handler == null) {
                handler = mapViewModel.getSecondarySelectionListener();
            }
            if (handler != null) {
                AppUtils.runOnMainThread(new LocationSetTaskA(handler, target));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_map_flyout_mobilitymap_stboard) {
            // The flyout and camera are reset before the departure board opens.
            mapViewModel.resetFlyoutAndCamera();
            // Locations of type 102 are not added to the history.
            if (location.getType() != 102) {
                HistoryManager.add(location);
            }
            JourneyTime requestTime = null;
            // With the flag at its default of true the request time stays null; only when it is
            // false is an explicit JourneyTime passed.
            if (!AppConfig.instance2.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                requestTime = new JourneyTime();
            }
            WellaLinContext ctx = new WellaLinContext(location, requestTime, true);
            if (AppConfig.instance2.isCombinedDepartureEnabled()) {
                final CombinedConnectionDepartureScreen screen = new CombinedConnectionDepartureScreen();
                // The screen is pushed before its search starts, so results arrive in a screen
                // that is already on the stack.
                mapState.pushScreen(screen, CombinedConnectionDeparture.INSTANCE, 12);
                screen.searchStationTable(ctx, navigator, true, false, false);
            } else {
                FcmExecutors.showLocationSearch(activity, mapState, navigator, ctx, true);
            }
            Webbug.trackEvent("mapflyout-wellalin-pressed");
        } else if (view.getId() == R.id.button_map_flyout_mobilitymap_reachability) {
            // change state
            boolean on = !view.isSelected();
            // notify tracking
            if (on) {
                Webbug.trackEvent("mapflyout-reachability-enabled");
            } else {
                Webbug.trackEvent("mapflyout-reachability-disabled");
            }
            // update button state
            view.setSelected(on);
            // show reachability
            if (on) {
                if (reachabilityController == null) {
                    reachabilityController = new ReachabilityLayer(activity, mapViewModel, mapController);
                }
                // Requesting again on a reused layer passes the current listener field, which may
                // be null if it was never assigned.
                reachabilityController.requestReachability(location, reachabilityListener);
            } else {
                if (reachabilityController != null) {
                    reachabilityController.dispose();
                }
            }
            // show loading status
            if (flyoutHost != null) {
                // flyoutHost must be a LocationFlyoutCallback, or this cast throws. The legend's
                // loading state and visibility follow the toggle, and then the flyout views are
                // shown again with it.
                LocationFlyout flyout = ((LocationFlyoutCallback) flyoutHost).flyout;
                flyout.reachabilityActive = on;
                flyout.reachabilityLegend.setLoading(on);
                ViewUtils.setVisibleOrGone(flyout.reachabilityLegend, on);
                flyout.attach();
            }
        } else if (view.getId() == R.id.button_map_flyout_mobilitymap_as_destination) {
            postLocationSelection(null, location);
            Webbug.trackEvent("mapflyout-destination-pressed");
        } else if (view.getId() == R.id.button_map_flyout_mobilitymap_as_start) {
            postLocationSelection(location, null);
            Webbug.trackEvent("mapflyout-start-pressed");
        } else if (view.getId() == R.id.button_map_flyout_mobilitymap_livemap_filter) {
            // The filter state lives in the live map controller, not in the button, unlike the
            // reachability toggle.
            boolean on = !flyoutState.stationSelected;
            flyoutState.setStationSelected(on);

            mapViewModel.announceForAccessibility(on ? R.string.haf_descr_map_livemap_stationfilter_on : R.string.haf_descr_map_livemap_stationfilter_off);

            // update button state if needed
            LiveMap livemap = null;
            MapConfiguration config = mapViewModel.getMapConfiguration().getValue();
            if (config != null) {
                livemap = config.getLiveMap();
            }
            // The button's selection is only updated when the live map has a station filter shown
            // as a button; otherwise the filter still changes but the button does not.
            if (livemap != null && livemap.getStationFilter() && livemap.getStationFilterAsButton()) {
                view.setSelected(on);
            }
        } else if (view.getId() == R.id.button_map_flyout_mobilitymap_quickwalk && quickWalk != null) {
            Webbug.trackEvent("mapflyout-quickwalk-pressed");
            QuickWalkLauncher launcher = quickWalk;
            // Any quick walk already running is cancelled before the new one is posted, so at most
            // one is tracked in currentTask.
            launcher.cancel();
            QuickWalkLauncher.QuickWalkTask request = new QuickWalkLauncher.QuickWalkTask(launcher.activity, launcher.permissionHandler, location, launcher.mapViewModel);
            launcher.mapViewModel.postBackgroundTask(R.string.haf_map_notification_reachability, request);
            launcher.currentTask = request;
        } else if (view.getId() == R.id.button_map_flyout_mobilitymap_tariffs) {
            ExternalLink link = TariffBuilder.createLocationTariffLink(activity, location);
            // When no tariff link can be built for the location, the click does nothing.
            if (link != null) {
                AppUiKt.openExternalLink(activity, link, mapState, null);
            }
        }
    }
}
