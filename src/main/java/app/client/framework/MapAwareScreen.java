package app.client.framework;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * A screen that draws its own data on the map beside it: told when the map is ready (true when it
 * drew something) and when the map is left.
 */
public interface MapAwareScreen {
    boolean onMapReady(MapViewModel mapViewModel);

    void onMapLeave(MapViewModel mapViewModel);
}
