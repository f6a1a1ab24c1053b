package f.a.i.mapoverlay;

import app.map.component2.SignetHost;

import java.util.Objects;

/**
 * Helper class to update the z-index of a fixed marker instance in the
 * UI thread.
 */
public final class MarkerSizer implements Runnable {

    public final SignetHost marker;
    public final int size;

    public MarkerSizer(SignetHost marker, int size) {
        this.marker = marker;
        this.size = size;
    }

    @Override
    public void run() {
        // A marker without a product marker fails here instead of being reordered.
        Objects.requireNonNull(marker.getProductMarker());
        // z-index derived from the size level
        marker.setZIndex(size * 0.00390625F + 2503.0F);
    }
}
