package f.a.i.mapoverlay;

import app.model2.JourneyPart;

/**
 * Task to be executed on the UI thread to remove the given marker from the
 * map, unless it belongs to the selected item.
 */
public final class MarkerRemover implements Runnable {

    public final LiveMapController.LiveMapLoader owner;
    public final JourneyPart marker;
    public final String markerId;

    public MarkerRemover(LiveMapController.LiveMapLoader owner, JourneyPart marker, String markerId) {
        this.owner = owner;
        this.marker = marker;
        this.markerId = markerId;
    }

    @Override
    public void run() {
        // The marker of the selected item is never removed. Removal also needs the map fragment to
        // be attached; otherwise both the map and markers are left unchanged.
        if (owner.controller.selectedKey == null || !owner.controller.selectedKey.equals(owner.controller.getMarkerKey(marker))) {
            if (owner.controller.mapView.getMapFragment().isAdded()) {
                owner.controller.mapView.removeMarker(marker);
                owner.controller.markers.remove(markerId);
            }
        }
    }
}
