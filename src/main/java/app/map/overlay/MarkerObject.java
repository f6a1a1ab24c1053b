package app.map.overlay;

import com.google.android.gms.maps.model.Marker;

import app.map.component2.SignetHost;

/**
 * A SignetHost that exposes its Marker and can be cleared.
 */
public interface MarkerObject extends SignetHost {

    Marker getMarker();

    void clear();

}
