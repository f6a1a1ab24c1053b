package app.model2;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Where the traveller is on a connection being searched from (search on trip): the mode and the
 * stop and train names that go with it.
 */
public interface SotContext {

    TalnolorDataTypes.SotMode getMode();

    String getTrainName();

    String getCurrentStopName();

    String getArrivalStopName();

    String getAlternativeStopName();

    String getDepartureStopName();
}
