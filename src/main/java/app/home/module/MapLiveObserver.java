/*
 * Reacts to any observed change by opening a map from the home map module, but only when a map
 * entry exists or the planner flag is on. With the planner flag, it opens a map request centred on
 * the module's point, if it has one. Otherwise it resolves the mobility or live map screen, resets
 * its view model, points it at the module centre or the current position, and navigates there.
 */
package app.home.module;

import androidx.lifecycle.Observer;
import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.data.GeoPoint;
import de.talnolor.home.view.HomeModuleMapView;
import de.talnolor.map.viewmodel.MapViewModel;

import app.base.AppConfig;
import app.core.base.stack.MainStackAction;
import app.feature.request.MapRequest;
import app.map.MapScreen;


public final class MapLiveObserver implements Observer {

    public final HomeModuleMapView mapModule;

    public MapLiveObserver(HomeModuleMapView homeModuleMapView) {
        this.mapModule = homeModuleMapView;
    }

    @Override
    public final void onChanged(Object action) {
        // The observed value itself is never read; any change triggers the same work.
        HomeModuleMapView mapModule = this.mapModule;
        // Returns early, doing nothing at all, when neither map action exists and the planner flag
        // is off.
        if (NavigationActionProvider.getAction("livemap") != null
                || NavigationActionProvider.getAction("mobilitymap") != null
                || AppConfig.INSTANCE.getBoolean("MAP_PLANNER", false)) {
            // The module refresh runs before either branch, so it happens on every accepted
            // change.
            mapModule.refresh();
            if (AppConfig.INSTANCE.getBoolean("MAP_PLANNER", false)) {
                MapRequest request = new MapRequest();
                GeoPoint center = mapModule.center;
                if (center != null) {
                    request.mapCenter = mapModule.toMapPoint(center);
                }
                // The map is opened collapsed.
                request.mapExpanded = Boolean.FALSE;
                request.show(mapModule.navigation, false);
            } else {
                // the mobility map is preferred over the live map
                String screenName = "livemap";
                NavigationAction navigationAction = NavigationActionProvider.getAction("mobilitymap");
                if (navigationAction != null) {
                    screenName = "mobilitymap";
                } else {
                    navigationAction = NavigationActionProvider.getAction("livemap");
                    if (navigationAction == null) {
                        // A null name skips navigation entirely; the lookup is repeated here
                        // rather than reusing the earlier check.
                        screenName = null;
                    }
                }
                if (screenName != null) {
                    MapScreen screen = MapScreen.newInstance(screenName);
                    MapViewModel model = MapViewModel.forScreen(mapModule.owner, screen);
                    FcmExecutors.postUnitEventNow(model.focusData);
                    // Reset precedes positioning, so the location set next is applied to a fresh
                    // model state.
                    model.reset();
                    GeoPoint center = mapModule.center;
                    if (center != null) {
                        // Without a stored centre, the map falls back to the user's current
                        // position.
                        model.showLocation(mapModule.toMapPoint(center));
                    } else {
                        model.showCurrentPosition();
                    }
                    mapModule.navigation.navigate(screen, (MainStackAction) navigationAction, 12);
                }
            }
        }
    }
}
