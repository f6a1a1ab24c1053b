/*
 * Pairs a journey with a stops flag and gives it value equality, so entries with an equal journey
 * and the same flag act as one hash key.
 */
package base.app.mapview.entries;

import app.model2.Journey;

import java.util.Objects;

/**
 * A journey on the map, with or without its stops.
 */
public class JourneyEntry {
    public final Journey journey;
    public final boolean showStops;

    public JourneyEntry(Journey journey, boolean showStops) {
        this.journey = journey;
        this.showStops = showStops;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof JourneyEntry)) return false;
        JourneyEntry other = (JourneyEntry) o;
        // Through Objects.equals, a null journey equals only another null journey.
        return showStops == other.showStops && Objects.equals(journey, other.journey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(journey, showStops);
    }
}
