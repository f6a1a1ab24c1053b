package app.core.search.response;

import java.util.ArrayList;
import java.util.List;

import app.core.model.request.stationboard.StationBoardContext;
import app.model2.JourneyTime;
import app.request.connection.ConnectionProduct;
import app.request.hci.HciLocationParser;
import app.search.support.ConnectionProductsFilter;
import app.search.support.RequestException;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIResult;

/**
 * Turns the matches of the one-field search into what they ask for: a stop (type 1) gives its
 * departure board from now, any other location a trip to it.
 */
public class HciResponseParser {
    public final HciLocationParser locationParser = new HciLocationParser();

    public List<ConnectionProductsFilter> parse(HCIResult result) throws RequestException {
        List<ConnectionProductsFilter> requests = new ArrayList<>();
        for (Location location : locationParser.parse(result, false)) {
            if (location.getType() == Location.TYP_STATION) {
                requests.add(new StationBoardContext(location, new JourneyTime(), true));
            } else {
                requests.add(new ConnectionProduct(null, location, null));
            }
        }
        return requests;
    }
}
