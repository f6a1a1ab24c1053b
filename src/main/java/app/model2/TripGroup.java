package app.model2;

import java.util.List;

/**
 * List of trips
 */

public interface TripGroup extends Itemized {

    /**
     * Named list of trips, also exposing them as items.
     */
    String getName();

    List<Trip> getTrips();
}
