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

    /** The fare sets of all trips of the group. */
    default List<ConnectionGroup> getFareSets() {
        List<ConnectionGroup> fareSets = new java.util.ArrayList<>();
        for (Trip trip : getTrips()) {
            if (trip.getFareSets() != null) {
                fareSets.addAll(trip.getFareSets());
            }
        }
        return fareSets;
    }
}
