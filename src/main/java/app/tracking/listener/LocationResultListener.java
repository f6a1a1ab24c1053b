package app.tracking.listener;

import de.talnolor.data.Location;

/** Told the location a position lookup resolved to, with the int the lookup was started with. */
public interface LocationResultListener {
    void onLocation(Location location, int value);
}
