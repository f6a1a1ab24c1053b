package app.core.data;

import app.model2.Leg;

/**
 * A list of journeys (for example a station board), ordered by departure.
 */
public interface JourneyList {

    int size();

    Leg get(int index);
}
