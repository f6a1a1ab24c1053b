package app.core.map.events;

import app.model2.Journey;

/**
 * The user tapped a journey (a vehicle or its line) on the map.
 */
public class JourneySelectedEvent extends MapEvent {

    public final Journey journey;

    public JourneySelectedEvent(Journey journey) {
        this.journey = journey;
    }
}
