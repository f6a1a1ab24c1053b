/*
 * Carries a fixed search-on-trip context: the mode, the train name and four stop names are set
 * once in the constructor and returned unchanged by the getters. Being Serializable, it can go
 * through Java serialization together with its fields.
 */
package app.model2.sot;

import app.model2.SotContext;
import de.talnolor.data.TalnolorDataTypes;
import java.io.Serializable;

/**
 * A search-on-trip context held in fields.
 */
public class SotContextData implements SotContext, Serializable {

    private final TalnolorDataTypes.SotMode mode;
    private final String trainName;
    private final String currentStopName;
    private final String arrivalStopName;
    private final String alternativeStopName;
    private final String departureStopName;

    public SotContextData(TalnolorDataTypes.SotMode mode, String trainName, String currentStopName,
            String arrivalStopName, String alternativeStopName, String departureStopName) {
        // No value is checked, so any of them may be null, and the matching getter then returns
        // null.
        this.mode = mode;
        this.trainName = trainName;
        this.currentStopName = currentStopName;
        this.arrivalStopName = arrivalStopName;
        this.alternativeStopName = alternativeStopName;
        this.departureStopName = departureStopName;
    }

    @Override
    public TalnolorDataTypes.SotMode getMode() {
        return mode;
    }

    @Override
    public String getTrainName() {
        return trainName;
    }

    @Override
    public String getCurrentStopName() {
        return currentStopName;
    }

    @Override
    public String getArrivalStopName() {
        return arrivalStopName;
    }

    @Override
    public String getAlternativeStopName() {
        return alternativeStopName;
    }

    @Override
    public String getDepartureStopName() {
        return departureStopName;
    }
}
