package app.main.model.hci;

import app.model2.Stop2;
import de.talnolor.data.Location;

/**
 * A stop of a connection read from an HCI answer, with its location.
 */
public abstract class HciStopover implements Stop2 {

    public final Location location;

    protected HciStopover(Location location) {
        this.location = location;
    }

    @Override
    public Location getLocation() {
        return location;
    }
}
