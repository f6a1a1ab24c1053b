/*
 * Hands a ready GoogleMap to the listener's component. It sets the map, then runs the component's
 * setup, and only then notifies the component's callback if one is set, so the callback sees a
 * configured map.
 */
package app.map.listener;

import com.google.android.gms.maps.GoogleMap;

import de.talnolor.googlemap.component.GoogleMapComponent;

public final class MapReadyRunnable implements Runnable {
    public final GoogleMap map;

    public final GoogleMapComponent.MapReadyListener owner;

    @Override
    public final void run() {
        GoogleMapComponent.MapReadyListener mapReadyListener = this.owner;
        GoogleMap map = this.map;
        mapReadyListener.component.setGoogleMap(map);
        mapReadyListener.component.setUpMap();

        if (mapReadyListener.component.callback != null) {
            mapReadyListener.component.callback.onMapReady();
        }
    }

    public MapReadyRunnable(GoogleMapComponent.MapReadyListener listener, GoogleMap map) {
        super();
        this.owner = listener;
        this.map = map;
    }
}
