package app.ui.connection;

import android.content.Context;

import app.core.util.LineStyleHelper;
import app.model2.RouteSet;
import app.model2.Stop2;

/**
 * What a stop row shows: the stop, the line's look, whether its arrival, its departure or both (a
 * stop passed on the way) are shown, whether it is cancelled or part of a walk, and its messages.
 */
public class StopListItem {
    public final Context context;
    public final Stop2 stop;
    public final LineStyleHelper style;
    public final boolean arrival;
    public final boolean departure;
    public final boolean stopover;
    public final boolean cancelled;
    public final boolean vehicle;
    public final LocationItem leftCommand;
    public final Object rightCommand;
    public final LocationInfoText bottomText;
    public final Object extra;
    /** The route the stop is at and its index there (-1: none). */
    public RouteSet route;
    public int routeIndex = -1;

    public StopListItem(Context context, Stop2 stop, LineStyleHelper style, boolean arrival, boolean departure, boolean stopover,
                        boolean cancelled, boolean vehicle, LocationItem leftCommand, Object rightCommand, LocationInfoText bottomText, Object extra) {
        this.context = context;
        this.stop = stop;
        this.style = style;
        this.arrival = arrival;
        this.departure = departure;
        this.stopover = stopover;
        this.cancelled = cancelled;
        this.vehicle = vehicle;
        this.leftCommand = leftCommand;
        this.rightCommand = rightCommand;
        this.bottomText = bottomText;
        this.extra = extra;
    }
}
