package app.core.data;

/**
 * One section of a connection (a journey, walk or transfer) between two stops.
 */
public interface ConnectionSection {

    String getName();

    JourneyStop getDepartureStop();

    JourneyStop getArrivalStop();
}
