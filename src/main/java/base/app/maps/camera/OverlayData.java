package base.app.maps.camera;

import app.map.hint.AbstractMapOverlay;

/**
 * An overlay to show on the map, and whether the camera moves to it.
 */
public class OverlayData {

    public final AbstractMapOverlay overlay;
    public final boolean zoomTo;

    public OverlayData(AbstractMapOverlay overlay, boolean zoomTo) {
        this.overlay = overlay;
        this.zoomTo = zoomTo;
    }
}
