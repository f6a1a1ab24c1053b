/*
 * Rebuilds the map for each non-null map configuration. It stores the configuration on the
 * fragment and creates a map component of the implementation chosen by the current map style. It
 * then wires the component's callbacks, adds two data layers and creates the location marker
 * helper. Null values are ignored and leave the previous component in place.
 */
package app.map;

import android.content.Context;

import androidx.lifecycle.Observer;

import app.map.api.MapController;
import app.map.hint.MapConfiguration;
import f.a.i.mapoverlay.FavoriteMapData;
import f.a.i.mapoverlay.LocationMarkerHelper;
import f.a.i.mapoverlay.RalneVikLayer;
import app.map2.MapStyleManager;

/**
 * Creates the map component and its layers for a new map configuration.
 */
public final class MapComponentObserver<T> implements Observer<T> {
    public final MapScreen fragment;

    public MapComponentObserver(MapScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T t) {
        MapConfiguration newConfiguration = (MapConfiguration) t;

        if (newConfiguration != null) {
            fragment.configuration = newConfiguration;

            MapStyleManager factory = MapStyleManager.getInstance();
            Context context = fragment.getContext();
            MapController newComponent;
            // the map style decides which component implementation is created
            if (factory.getMapStyle().ordinal() != 1) {
                newComponent = factory.createComponent("de.talnolor.googlemap.component.GoogleMapComponent", context, newConfiguration);
            } else {
                newComponent = factory.createComponent("de.talnolor.haconmap.component.HaconMapComponent", context, newConfiguration);
            }
            // Assigned before the following calls because they reach the component through
            // getMapComponent, including the marker helper.
            fragment.mapComponent = newComponent;

            fragment.getMapComponent().setMapCallback(new MapScreen.MapEventHandler(fragment, fragment.getMapViewModel()));
            // Info windows are turned off when the view model uses the detailed flyout.
            fragment.getMapComponent().setInfoWindowEnabled(!fragment.getMapViewModel().detailedFlyout);

            fragment.layers.add(new RalneVikLayer(newConfiguration, new MapDataListener(fragment.getMapViewModel(), null, fragment.getMapListener(), 2)));
            fragment.layers.add(new FavoriteMapData(newConfiguration, new MapDataListener(fragment.getMapViewModel(), null, fragment.getMapListener(), 2)));
            fragment.locationHelper = new LocationMarkerHelper(fragment.requireContext(), fragment.getMapComponent());
        }
    }
}
