package app.connection;

import de.talnolor.data.Location;

/**
 * What the connection screens hand a picked location to.
 */
public final class ConnectionSupport {
    private ConnectionSupport() {
    }

    /** Shows a location that was picked: passes it on, or opens its station board. */
    public interface Callback {
        void showLocation(Location location);
    }
}
