/*
 * Ties the live map controller to its lifecycle owner. On resume it marks the controller active,
 * refreshes it and turns its layer on. On pause it marks it inactive, stops both schedulers and
 * turns the layer off. All other lifecycle events are ignored.
 */
package f.a.i.mapoverlay;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class MapLifecycleObserver implements LifecycleEventObserver {
    public final LiveMapController mapController;

    public MapLifecycleObserver(LiveMapController controller) {
        this.mapController = controller;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        LiveMapController mapController = this.mapController;
        if(event == Lifecycle.Event.ON_RESUME) {
            mapController.active = true;
            mapController.refresh();
            mapController.updateLayer(true);
        } else if(event == Lifecycle.Event.ON_PAUSE) {
            mapController.active = false;
            mapController.loaderScheduler.stop();
            mapController.markerScheduler.stop();
            mapController.updateLayer(false);
        }
    }
}
