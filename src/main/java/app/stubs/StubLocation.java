/*
 * Placeholder Stop2 that StubRegistry shares as the single location for every departure and
 * arrival among the stubs. Times are small fixed numbers, delays and distance are zero, every
 * realtime, cancellation and boarding flag is false, and it has no platforms or messages.
 */
package app.stubs;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;

import app.model2.ItemList;
import app.model2.Notice;
import app.model2.RouteInfo;
import app.model2.Stop2;

public class StubLocation implements Stop2 {
    @Override
    public boolean isAdditional() {
        return false;
    }

    @Override
    public boolean hasDepartureRealtime() {
        return false;
    }

    @Override
    public Platform getDeparturePlatform() {
        return null;
    }

    @Override
    public boolean isDepartureCancelled() {
        return false;
    }

    /**
     * Scheduled arrival 2 comes before scheduled departure 5. Real arrival matches at 2, while
     * real departure returns 0.
     */
    @Override
    public int getArrivalTime() {
        return 2;
    }

    @Override
    public boolean isPassThrough() {
        return false;
    }

    @Override
    public int getRealDepartureTime() {
        return 0;
    }

    @Override
    public boolean isApproximate() {
        return false;
    }

    @Override
    public Platform getArrivalPlatform() {
        return null;
    }

    @Override
    public int getStopIndex() {
        return 0;
    }

    @Override
    public int getDepartureDelay() {
        return 0;
    }

    @Override
    public boolean hasArrivalRealtime() {
        return false;
    }

    @Override
    public int getArrivalDelay() {
        return 0;
    }

    @Override
    public boolean isArrivalCancelled() {
        return false;
    }

    @Override
    public int getDepartureTime() {
        return 5;
    }

    @Override
    public int getDistanceFromStart() {
        return 0;
    }

    /**
     * Builds a new Location named "-" on each call, so results from two calls are never the same
     * object.
     */
    @Override
    public Location getLocation() {
        return new Location("-");
    }

    @Override
    public boolean isEntryOnly() {
        return false;
    }

    @Override
    public int getRealArrivalTime() {
        return 2;
    }

    @Override
    public boolean isExitOnly() {
        return false;
    }

    @Override
    public Notice getMessage(int i) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public ItemList<RouteInfo> getAttributes() {
        // Returns the same shared empty StubList that StubLeg returns.
        return StubRegistry.list;
    }
}
