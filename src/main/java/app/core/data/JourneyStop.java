package app.core.data;

import de.talnolor.data.Location;

/**
 * A stop of a journey section: its location and planned and real times (HHMM, -1 when unknown).
 */
public interface JourneyStop {

    Location getLocation();

    int getDepartureTime();

    int getArrivalTime();

    int getRealDepartureTime();

    int getRealArrivalTime();

    /** The time (hhmm) of an alternative connection at this stop, -1 when there is none. */
    default int getAlternativeDepartureTime() {
        return -1;
    }

    default int getAlternativeArrivalTime() {
        return -1;
    }
}
