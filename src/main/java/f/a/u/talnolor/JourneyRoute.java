/*
 * Presents a wrapped HCI journey as a RouteSet. The stop count and the stops come from the
 * journey's stop list, and messages, distance, cancellation and time are read from the journey on
 * every call. Refs, attributes, codes and names are always empty lists, the route is never hidden
 * and its index is always 0. loadDetails loads nothing and only completes the callback. The path
 * is the one value this class keeps itself, and setPath writes it.
 */
package f.a.u.talnolor;

import app.model2.ItemHolder;
import app.model2.ItemList;
import app.model2.JourneyTime;
import app.model2.Notice;
import app.model2.OperatingDay;
import app.model2.RouteInfo;
import app.model2.RouteSet;
import app.model2.Stop2;
import app.model2.RoutePath;
import app.net.ExecutorVisitor;
import app.rss.callback.Callback;

/** The stops of a journey of an HCI answer (its stopL), in the order it calls at them. */
public class JourneyRoute implements RouteSet {
    public final HciJourney journey;
    /**
     * Null until setPath is called; nothing else in this class writes it.
     */
    public RoutePath path;

    public JourneyRoute(HciJourney journey) {
        this.journey = journey;
    }

    @Override
    public int getCount() {
        return journey.stops.size();
    }

    @Override
    public Stop2 getStop(int x) {
        return journey.stops.get(x);
    }

    @Override
    public ItemList<OperatingDay> getItems() {
        return journey.getMessages();
    }

    @Override
    public int getLength() {
        return journey.getDistance();
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return journey.isCancelled();
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public JourneyTime getTime() {
        return journey.getTimeInfo();
    }

    @Override
    public ItemList<String> getRefs() {
        return empty();
    }

    @Override
    public ItemList<RouteInfo> getAttributes() {
        return empty();
    }

    @Override
    public ItemList<String> getCodes() {
        return empty();
    }

    @Override
    public ItemList<String> getNames() {
        return empty();
    }

    @Override
    public int getMessageCount() {
        return journey.getMessageCount();
    }

    @Override
    public Notice getMessage(int i) {
        return journey.getMessage(i);
    }

    @Override
    public void loadDetails(ExecutorVisitor executor, Callback callback) {
        // A null callback is allowed and simply skipped; otherwise completion is signalled at once
        // on the caller's thread, since there is nothing to load.
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void setPath(RoutePath path) {
        this.path = path;
    }

    @Override
    public RoutePath getPath() {
        return path;
    }

    public static <T> ItemList<T> empty() {
        // Each call builds a new anonymous list of size 0, so any get fails: get(0) throws
        // IndexOutOfBoundsException with the message "0".
        return new ItemList<T>() {
            @Override
            public ItemHolder<T> get(int index) {
                throw new IndexOutOfBoundsException(String.valueOf(index));
            }

            @Override
            public int size() {
                return 0;
            }
        };
    }
}
