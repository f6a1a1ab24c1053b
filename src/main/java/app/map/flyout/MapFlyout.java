package app.map.flyout;

import android.content.Context;

import de.talnolor.data.Location;

/**
 * Flyout content shown over the map; location flyouts name the location they show.
 */
public abstract class MapFlyout extends FlyoutProvider {

    public MapFlyout(Context context) {
        super(context);
    }

    public Location getLocation() {
        return null;
    }
}
