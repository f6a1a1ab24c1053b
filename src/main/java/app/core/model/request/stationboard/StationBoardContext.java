package app.core.model.request.stationboard;

import app.model2.JourneyTime;
import app.search.support.board.WellaLinContext;
import de.talnolor.data.Location;

/**
 * A station board request (departures or arrivals of a location at a time).
 */
public class StationBoardContext extends WellaLinContext {

    public StationBoardContext(Location location, JourneyTime time, boolean departure) {
        super(location, time, departure);
    }

    public StationBoardContext(WellaLinContext other) {
        super(other);
    }
}
