package app.location.request;

/**
 * How a one-shot position request is made: how long to wait and how precise the fix must be.
 */
public class LocationRequestConfig {
    public final long timeoutMillis;
    public final int maxAccuracyMeters;

    public LocationRequestConfig(long timeoutMillis, int maxAccuracyMeters) {
        this.timeoutMillis = timeoutMillis;
        this.maxAccuracyMeters = maxAccuracyMeters;
    }

    /**
     * 20 seconds, any accuracy.
     */
    public static LocationRequestConfig defaultConfig() {
        return new LocationRequestConfig(20000L, Integer.MAX_VALUE);
    }
}
