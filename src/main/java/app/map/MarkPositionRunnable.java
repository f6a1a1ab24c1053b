/*
 * When the mark-position action runs, centers the map screen on the map component's current
 * center; nothing happens when the component reports no center.
 */
package app.map;

import de.talnolor.data.GeoPoint;

public final class MarkPositionRunnable implements Runnable {
    public final MarkPositionObserver owner;

    public MarkPositionRunnable(MarkPositionObserver owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GeoPoint geoPoint = owner.fragment.getMapComponent().getCenter();

        if (geoPoint != null) {
            MapScreen.centerOn$default(this.owner.fragment, geoPoint, true, false, false, 12,
                    (Object)null);
        }
    }
}
