/*
 * Creates the activity's map screen for the main slot: an expanding picker map when AppConfig
 * requests one, otherwise the default map. It stores the screen in appServices and a matching
 * MapViewModel in mapViewModel, where NavigationUpdater and the map callbacks find them. The
 * screen is returned wrapped in a ShowView.
 */
package app.base;

import app.map.input.ExpandingMapFragment;
import app.map.MapScreen;

import de.talnolor.map.viewmodel.MapViewModel;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

public final class ScreenPickerFactory implements Function0 {
    public final BaseNavigationActivity activity;

    @Override
    public final Object invoke() {
        MapScreen mapScreen;
        BaseNavigationActivity baseNavigationActivity = this.activity;
        Objects.requireNonNull(baseNavigationActivity);
        if (AppConfig.instance.isRequestExpandingMap()) {
            mapScreen = ExpandingMapFragment.newInstance("picker", true, true);
        } else {
            mapScreen = MapScreen.newInstance("default");
        }
        baseNavigationActivity.appServices = mapScreen;
        MapViewModel mapViewModel = baseNavigationActivity.mapViewModel = MapViewModel.forScreen(baseNavigationActivity, mapScreen, baseNavigationActivity);
        if (mapScreen instanceof ExpandingMapFragment) {
            // The expanding variant starts with its map marked as not loaded.
            mapViewModel.setMapLoaded(false);
        }
        return new ScreenStack.ScreenState.ShowView(mapScreen);
    }

    public ScreenPickerFactory(BaseNavigationActivity baseNavigationActivity) {
        this.activity = baseNavigationActivity;
    }
}
