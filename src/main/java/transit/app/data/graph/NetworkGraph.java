package transit.app.data.graph;

import app.model2.Itinerary;

import de.talnolor.hci.model.HCIServiceResult_LocGraph;
import de.talnolor.messaging.FcmExecutors;

import java.text.ParseException;
import java.util.List;

/** The line graphs (itineraries with their sections and stops) through a location, from a LOC_GRAPH answer. */
public class NetworkGraph {
    public final List<Itinerary> itineraries;

    public NetworkGraph(HCIServiceResult_LocGraph result) throws ParseException {
        if (result.getGraphNodeL() == null) {
            throw new ParseException("location graph without graph nodes", 0);
        }
        this.itineraries = FcmExecutors.buildGraphs(result.getGraphNodeL(), result.getCommon());
    }

    public List<Itinerary> getItineraries() {
        return itineraries;
    }
}
