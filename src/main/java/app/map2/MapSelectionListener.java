/*
 * Forwards a location picked on the map to the container's picker, after turning traffic display
 * off in the map's view model. It reads mapViewModel at call time, so createMap must have run
 * first.
 */
package app.map2;

import de.talnolor.data.Location;

import app.picker.location.LocationListener;

public final class MapSelectionListener implements LocationListener {
    public final MapContainer container;

    public MapSelectionListener(MapContainer mapContainer) {
        this.container = mapContainer;
    }

    @Override
    public final void onLocationSelected(Location location, int i) {
        MapContainer mapContainer = this.container;
        mapContainer.mapViewModel.setTrafficVisible(false);
        mapContainer.pickerListener.onLocationSelected(location, i);
    }
}
