/*
 * Removes the given tile overlay when run, so the removal can be passed anywhere a Runnable is
 * expected.
 */
package app.map.listener;

import com.google.android.gms.maps.model.TileOverlay;

public final class TileOverlayRemover implements Runnable {
    public final TileOverlay overlay;

    @Override
    public final void run() {
        this.overlay.remove();
    }

    public TileOverlayRemover(TileOverlay overlay) {
        super();
        this.overlay = overlay;
    }
}
