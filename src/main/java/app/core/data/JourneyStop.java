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
}
