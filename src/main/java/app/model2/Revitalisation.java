/*
 * Holds a stop's name, its revitalisation state and its location, each set from the matching
 * constructor argument.
 */
package app.model2;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;

public class Revitalisation {

    public String name;
    public TalnolorDataTypes.RevitalisationState state;
    public Location location;

    public Revitalisation(String stopName, TalnolorDataTypes.RevitalisationState stopRevState, Location stopLocation) {
        name = stopName;
        state = stopRevState;
        location = stopLocation;
    }
}
