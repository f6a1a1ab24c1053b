/*
 * Restyles an already created marker on the UI thread. It does nothing while the live map is
 * inactive. Otherwise it applies the highlight style and swaps the icon, and it adds a realtime
 * ring when the configuration flag is set.
 */
package f.a.i.mapoverlay;

import android.graphics.Bitmap;

import app.base.AppConfig;
import app.map.component2.SignetHost;
import app.model2.JourneyPart;

/**
 * Task to be executed on the UI thread to apply the visual style of the
 * given marker.
 */
public final class MarkerUpdater implements Runnable {

    public final LiveMapController.LiveMapLoader owner;
    public final SignetHost marker;
    public final boolean highlight;
    public final Bitmap icon;
    public final JourneyPart item;

    public MarkerUpdater(LiveMapController.LiveMapLoader owner, SignetHost marker, boolean highlight, Bitmap icon, JourneyPart item) {
        this.owner = owner;
        this.marker = marker;
        this.highlight = highlight;
        this.icon = icon;
        this.item = item;
    }

    @Override
    public void run() {
        if (!owner.controller.isLiveMapActive()) {
            return;
        }
        marker.setStyle(highlight, owner.controller.context);

        // A null icon leaves the marker's current icon in place.
        if (icon != null) {
            marker.setIcon(icon);
        }
        // The flag is read on every run and defaults to false. When it is off, any existing ring
        // is left untouched.
        if (AppConfig.instance.getBoolean("LIVEMAP_MARKER_REALTIME_RING", false)) {
            marker.setRing(owner.controller.locationIconFactory.createRealtimeRing(item, owner.controller.routeFilter.hasOrigin(), owner.controller.context));
        }
    }
}
