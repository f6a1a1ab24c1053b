/*
 * Callbacks through which a map reaches its host: selection changes, picked locations, map
 * closing, map events and access to the view model.
 */
package app.base;

import app.map.api.MapOptions;
import app.map.hint.AbstractMapOverlay;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;

public interface MapListener {
    MapViewModel getMapViewModel();

    void onSelectionChanged(final AbstractMapOverlay item, final boolean updateMapView);

    void onLocationPicked(final GeoPoint location);

    void onMapClosed();

    void onMapEvent(MapOptions options);
}
