/*
 * Placeholder TripSegment with fixed values: both ends are the shared StubLocation, distance and
 * duration are 10, change time is 5, the name is "-", and attributes are the shared empty
 * StubList. StubJourney and StubRoute extend it, so a change here alters both sections of
 * StubConnection. Messages come from StubMessages, and update requests and path setting do
 * nothing.
 */
package app.stubs;

import de.talnolor.data.TalnolorDataTypes;

import app.model2.Icon;
import app.model2.ItemList;
import app.model2.RouteInfo;
import app.model2.RoutePath;
import app.model2.RouteProduct;
import app.core.model2.SimpleIcon;
import app.model2.Stop2;
import app.model2.TripSegment;
import app.core.model2.impl.StyleBuilder;
import app.core.model2.visitor.Callback;
import app.net.ExecutorVisitor;

public class StubLeg extends StubMessages implements TripSegment {
    @Override
    public void requestUpdate(ExecutorVisitor executorVisitor, Callback callback) {}

    @Override
    public Stop2 getDeparture() {
        return StubRegistry.location;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public int getDistance() {
        return 10;
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return null;
    }

    @Override
    public String getName() {
        return "-";
    }

    @Override
    public Stop2 getArrival() {
        return StubRegistry.location;
    }

    @Override
    public int getWaitingTime() {
        return 0;
    }

    @Override
    public boolean isAffected(boolean departure) {
        return false;
    }

    @Override
    public int getDuration() {
        return 10;
    }

    /**
     * Ignores the path, so getPath stays null.
     */
    @Override
    public void setPath(RoutePath path) {}

    @Override
    public boolean isHidden() {
        return false;
    }

    /**
     * Builds a fresh icon on each call, with a null first argument and two empty strings.
     */
    @Override
    public Icon getIcon() {
        return new SimpleIcon(null, "", "");
    }

    @Override
    public RoutePath getPath() {
        return null;
    }

    @Override
    public ItemList<RouteInfo> getAttributes() {
        return StubRegistry.list;
    }

    @Override
    public int getLastStopIndex() {
        return 0;
    }

    /**
     * Display product and product are separate new StyleBuilder objects on every call, not one
     * shared instance.
     */
    @Override
    public RouteProduct getDisplayProduct() {
        return new StyleBuilder();
    }

    @Override
    public RouteProduct getProduct() {
        return new StyleBuilder();
    }

    @Override
    public int getHopCount() {
        return 0;
    }

    @Override
    public int getFirstStopIndex() {
        return 0;
    }

    @Override
    public int getChangeTime() {
        return 5;
    }
}
