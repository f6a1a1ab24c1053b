package app.search.support;

import app.model2.Stop2;

/**
 * A connection or one of its legs: what both have in common (ends, sequence, distance, duration).
 */
public interface ConnectionPart {
    Stop2 getDeparture();

    Stop2 getArrival();

    int getSequence();

    int getDistance();

    default Stop2 getDepartureStop() {
        return getDeparture();
    }

    default Stop2 getArrivalStop() {
        return getArrival();
    }

    /** Minutes from the departure to the arrival. */
    default int getDuration() {
        return getArrival().getArrivalMinutes() - getDeparture().getDepartureMinutes();
    }
}
