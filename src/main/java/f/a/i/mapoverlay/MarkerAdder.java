/*
 * Builds one map marker for a journey part and registers it with the live map controller. It is
 * meant to run on the UI thread, and it stops early when the live map is inactive or the map
 * fragment is not added. In that case no marker is created and nothing is recorded.
 */
package f.a.i.mapoverlay;

import app.map2.MapProductMarker;
import app.map.component2.SignetHost;
import app.model2.JourneyPart;

import java.util.Objects;

/**
 * Task to be executed on the UI thread to add a marker to the map
 */
public final class MarkerAdder implements Runnable {

    public final LiveMapController.LiveMapLoader owner;
    public final MapProductMarker poi;
    public final JourneyPart marker;
    public final String markerId;
    public final int sizeLevel;
    public final boolean animated;


    public MarkerAdder(LiveMapController.LiveMapLoader owner, MapProductMarker poi, JourneyPart marker, String markerId, int sizeLevel, boolean animated) {
        this.owner = owner;
        this.poi = poi;
        this.marker = marker;
        this.markerId = markerId;
        this.sizeLevel = sizeLevel;
        this.animated = animated;
    }

    @Override
    public void run() {
        // Either condition ends the task before addMarker, so a detached map never receives a
        // marker.
        if (!owner.controller.isLiveMapActive() || !owner.controller.mapView.getMapFragment().isAdded()) {
            return;
        }
        SignetHost poiMarker = owner.controller.mapView.addMarker(poi);
        LiveMapController.applyMarkerFlags(owner.controller, poiMarker);
        // Rotation is directionToDegrees(trackCount) minus 45. For example, 90 degrees gives 45.
        poiMarker.setRotation(owner.controller.directionToDegrees(marker.getTrackCount()) - 45);
        boolean visible = true;
        // While paused, only the marker whose id equals selectedKey stays visible. A null
        // selectedKey hides every new marker.
        if (owner.controller.paused) {
            visible = owner.controller.selectedKey != null && owner.controller.selectedKey.equals(markerId);
        }
        poiMarker.setVisible(visible);
        Objects.requireNonNull(poi);
        // z-index derived from the size level
        poiMarker.setZIndex(sizeLevel * 0.00390625F + 2503.0F);

        poiMarker.setStyle(animated, owner.controller.context);
        // The marker is stored under markerId only after it has been fully styled.
        owner.controller.markers.put(markerId, poiMarker);
    }
}
