package app.util;

/**
 * When the current position was last asked for (millis), so screens that show distances ask
 * again at most every 90 seconds.
 */
public class LocationTimer {
    /** The last request for a position to show distances from. */
    public static long lastRequestTime;
    /** The last position request of a location flyout. */
    public static long lastUpdate;

    protected LocationTimer() {
    }
}
