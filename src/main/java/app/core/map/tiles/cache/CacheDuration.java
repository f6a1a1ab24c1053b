package app.core.map.tiles.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * How long downloaded map tiles are kept in the file cache; TILES_MAX_FILE_CACHE names one of
 * these by its milliseconds.
 */
public enum CacheDuration {
    NONE(0L),
    DAY(86400000L),
    WEEK(7 * 86400000L),
    MONTH(30 * 86400000L),
    YEAR(365 * 86400000L),
    SEVEN_YEARS(2555 * 86400000L);

    public static final Map<Long, CacheDuration> BY_MILLIS = new HashMap<>();

    static {
        for (CacheDuration duration : values()) {
            BY_MILLIS.put(duration.millis, duration);
        }
    }

    public final long millis;

    CacheDuration(long millis) {
        this.millis = millis;
    }
}
