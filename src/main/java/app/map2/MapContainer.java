/*
 * Builds and wires the expanding map fragment for a screen. createMap picks a setup from mapType
 * and throws for anything other than 1 or 2. Type 2 is a picker-only map; type 1 is a picker map
 * with expand animation and location label. It then creates the MapViewModel for the activity and
 * fragment, attaches the screen as parent, routes map selections to a MapLocationPicker and
 * registers a layout listener on the view. mapViewModel is set only by createMap, which
 * MapSelectionListener depends on.
 */
package app.map2;

import android.view.View;

import androidx.activity.ComponentActivity;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.map.viewmodel.MapViewModel;

import app.base.AppConfig;
import app.common.LocationInfoLabel;
import app.map.input.ExpandingMapFragment;
import app.map.action.StationFocusSetter;
import app.map.holder.MapHolder;
import app.picker.location.LocationPicker;
import app.picker.location.MapLocationPicker;
import app.core.screen.BaseScreen;
import app.ui.mapview.expand.ExpandAnimation;
import app.ui.mapview.expand.ExpandCallback;
import app.ui.mapview.expand.ExpandListener;

import java.util.Objects;

public class MapContainer {

    /**
     * Null until createMap runs; MapSelectionListener reads it when a location is selected.
     */
    public MapViewModel mapViewModel;
    public View.OnLayoutChangeListener layoutChangeListener;

    public final ComponentActivity activity;
    public final View view;
    public final LocationPicker pickerListener;
    public final int mapType;
    public final BaseScreen configuration;

    public MapContainer(
            BaseScreen configuration,
            View view,
            ComponentActivity activity,
            LocationPicker pickerListener,
            int mapType
    ) {
        this.configuration = configuration;
        this.view = view;
        this.activity = activity;
        this.pickerListener = pickerListener;
        this.mapType = mapType;
    }

    public void bindMapView(MapViewModel model) {
        // Picker-only maps (type 2) get no expand animation.
        if (this.mapType == 2) return;
        model.addExpandAnimation(new ExpandCallback(this.view, model), new ExpandAnimation(this.view, model));
    }

    public void bindLocationOverlay(MapViewModel model) {
        // Picker-only maps (type 2) get no location label either.
        if (this.mapType == 2) return;
        ExpandListener listener = new ExpandListener(this.view, model);
        // Null is posted before the new label, which is built with the expand listener.
        FcmExecutors.postLiveValue(model.locationLiveData, null);
        LocationInfoLabel label = new LocationInfoLabel(this.view.getContext(), listener);
        FcmExecutors.postLiveValue(model.locationLiveData, label);
    }

    public void addLayoutListener(MapViewModel model) {
        // Removing the earlier listener first means repeated calls never leave two listeners on
        // the view.
        if(this.layoutChangeListener != null) {
            this.view.removeOnLayoutChangeListener(this.layoutChangeListener);
            this.layoutChangeListener = null;
        }
        this.layoutChangeListener = new LayoutChangeListener(this, model);
        this.view.addOnLayoutChangeListener(this.layoutChangeListener);
    }

    public MapHolder createMap() {
        ExpandingMapFragment fragment;
        switch (this.mapType) {
            case 2: {
                // The option defaults to true when it is not configured.
                boolean mapBasedLocationSearch = AppConfig.instance2.getBooleanOption("MAP_BASED_PLANNER_LOCATION_SEARCH", true);
                fragment = ExpandingMapFragment.newInstance("picker", false, mapBasedLocationSearch);
                this.mapViewModel = MapViewModel.forScreen(this.activity, fragment);
                // Type 2 shows the picker at once; type 1 binds the expand animation and label
                // instead.
                FcmExecutors.postLiveValue(this.mapViewModel.pickerVisibleData, Boolean.TRUE);
                break;
            }
            case 1: {
                fragment = ExpandingMapFragment.newInstance("picker", true, true);
                this.mapViewModel = MapViewModel.forScreen(this.activity, fragment);
                this.bindMapView(this.mapViewModel);
                this.bindLocationOverlay(this.mapViewModel);
                break;
            }
            default: {
                throw new IllegalArgumentException("Trying to create Expanding map with an invalid type = " + this.mapType);
            }
        }
        BaseScreen configuration = this.configuration;
        // Throws NullPointerException rather than giving the fragment a null parent.
        Objects.requireNonNull(configuration);
        fragment.parent = configuration;
        MapViewModel mv = this.mapViewModel;
        LocationPicker locationPicker = this.pickerListener;
        // Other picker types get no primary listener on the view model.
        if (locationPicker instanceof MapLocationPicker) {
            MapSelectionListener mapSelectionListener = new MapSelectionListener(this);
            mv.primaryListener = new StationFocusSetter(mapSelectionListener, 0, 0, 6);
        }
        // Registered after the view model exists, so the listener is bound to the new model.
        this.addLayoutListener(this.mapViewModel);
        return new MapHolder(fragment, mapViewModel);
    }

}
