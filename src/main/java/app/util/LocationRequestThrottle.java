package app.util;

/**
 * The request time of {@link LocationTimer}, under the name the map flyouts read it by.
 */
public final class LocationRequestThrottle extends LocationTimer {

    private LocationRequestThrottle() {
    }
}
