/*
 * Vehicle placeholder that inherits the StubLeg values (distance 10, duration 10, the shared
 * location at both ends) and adds vehicle accessors that report no provider, no waypoints, no
 * route and an UNKNOWN type. StubConnection returns the shared instance as section 0.
 */
package app.stubs;

import de.talnolor.data.TalnolorDataTypes;

import app.model2.Route;
import app.model2.Vehicle;
import app.core.model2.Waypoint;

import java.util.Vector;

public class StubJourney extends StubLeg implements Vehicle {
    @Override
    public String getProvider() {
        return null;
    }

    @Override
    public Vector<Waypoint> getWaypoints() {
        return null;
    }

    /**
     * Discards the vector, so getWaypoints stays null.
     */
    @Override
    public void setWaypoints(Vector<Waypoint> v) {}

    @Override
    public boolean isTracked() {
        return false;
    }

    @Override
    public boolean hasGeometry() {
        return false;
    }

    @Override
    public Route getRoute() {
        return null;
    }

    @Override
    public TalnolorDataTypes.IVGisType getType() {
        return TalnolorDataTypes.IVGisType.UNKNOWN;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isRoundTrip() {
        return false;
    }
}
