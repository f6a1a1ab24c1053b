package app.core.data;

import app.model2.Journey;
import java.util.ArrayList;
import java.util.List;

/**
 * How often a trip runs: the shortest and longest interval in minutes, or its alternative
 * journeys when it runs at irregular times.
 */
public class Frequency {

    private final int minInterval;
    private final int maxInterval;
    private final List<Journey> alternatives;

    public Frequency(int minInterval, int maxInterval, List<Journey> alternatives) {
        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        this.alternatives = alternatives != null ? alternatives : new ArrayList<>();
    }

    public int getMinInterval() {
        return minInterval;
    }

    public int getMaxInterval() {
        return maxInterval;
    }

    public List<Journey> getAlternatives() {
        return alternatives;
    }
}
