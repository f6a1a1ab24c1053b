/*
 * A marker-backed SignetHost whose location parameters default to what getBuilder returns.
 */
package app.map.overlay;

import com.google.android.gms.maps.model.Marker;

import app.map.component2.SignetHost;
import app.map2.MarkerBuilder;

public interface MarkerObject extends SignetHost {

    Marker getMarker();

    void clear();

    default MarkerBuilder getLocationParams() {
        return getBuilder();
    }

}
