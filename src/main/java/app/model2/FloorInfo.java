package app.model2;

import java.util.ArrayList;
import java.util.List;

/**
 * The floors of an indoor location, each a Stop (see IndoorFloorController).
 */
public class FloorInfo {

    private final List<Stop> stops = new ArrayList<>();

    public List<Stop> getStops() {
        return stops;
    }
}
