package app.core.data;

import app.model2.Journey;

/**
 * A section of a connection ridden on a journey, with its stops and the journey's details.
 */
public interface JourneySection extends ConnectionSection {

    boolean hasStopInfo();

    int getStopCount();

    JourneyStop getStop(int index);

    Journey getJourneyDetails();

    void setJourneyDetails(Journey details);
}
