package app.core.maps.hint;

import android.content.Context;

import app.map.hint.RouteOverlay;
import app.map2.MapCallbacks;

/** The markers and lines of a connection on the map; the map components leave its markers' taps to it. */
public abstract class ConnectionMarkerLayer extends RouteOverlay {
    public ConnectionMarkerLayer(Context context, MapCallbacks callback) {
        super(context, callback);
    }
}
