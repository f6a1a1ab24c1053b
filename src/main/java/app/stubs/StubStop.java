/*
 * Leg placeholder built on StubMessageSource. Its stop info is the shared StubLocation, and each
 * call to getStopTime builds a new JourneyTime.
 */
package app.stubs;

import app.model2.ItemList;
import app.model2.JourneyTime;
import app.model2.Leg;
import app.model2.RouteInfo;
import app.model2.Stop2;

public class StubStop extends StubMessageSource implements Leg {
    @Override
    public Stop2 getStopInfo() {
        return StubRegistry.location;
    }

    @Override
    public ItemList<RouteInfo> getAttributes() {
        // Returns null here, unlike StubLeg and StubLocation, which return the shared empty
        // StubList.
        return null;
    }

    @Override
    public JourneyTime getStopTime() {
        return new JourneyTime();
    }
}
