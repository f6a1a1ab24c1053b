/*
 * Answers every search, scroll, extend and refresh call without searching: each reports a search
 * start for its own SearchType and then the error from checkState, which is always of type
 * HAMM_LOAD. The work goes through reportState, which builds a SearchCallback for that type and
 * sends both events through it. The context and request kept by the constructor are not read by
 * any of these methods.
 */
package app.request.connection;

import android.content.Context;

import app.model2.Connection;
import app.model2.JourneyTime;
import app.model2.Stop;
import app.search.support.RequestError;

/**
 * Stand-in for the offline connection search: the offline timetable engine is not part of these
 * sources, so its state is "offline data not loaded" and every request reports that error.
 */
public class OfflineConnectionRequestService extends BaseConnectionRequestService {
    public final Context context;
    public final ConnectionProduct product;

    public OfflineConnectionRequestService(Context context, ConnectionProduct product) {
        this.context = context;
        this.product = product;
    }

    @Override
    public RequestError checkState() {
        // A new error is built on each call, of the same type whatever the context or request
        // hold.
        return new RequestError(RequestError.RequestErrorType.HAMM_LOAD, null);
    }

    public void reportState(ConnectionRequestListener.SearchType type) {
        // The start is reported before the error, so a listener that reacts to the start gets the
        // error as the last event of the run.
        SearchCallback callback = new SearchCallback(type);
        callback.onSearchStarted(type);
        callback.onError(checkState());
    }

    @Override
    public void refreshSearch() {
        reportState(ConnectionRequestListener.SearchType.REFRESH_ALL);
    }

    @Override
    public void refreshConnection(Connection conn) {
        // The shorter overloads chain into the three-argument one, so every refresh reports
        // REFRESH_CONNECTION whatever time or stop is passed.
        refreshConnection(conn, null, null);
    }

    @Override
    public void refreshConnection(Connection conn, JourneyTime cal) {
        refreshConnection(conn, cal, null);
    }

    @Override
    public void refreshConnection(Connection conn, JourneyTime cal, Stop dv) {
        reportState(ConnectionRequestListener.SearchType.REFRESH_CONNECTION);
    }

    @Override
    public void scrollLater() {
        reportState(ConnectionRequestListener.SearchType.SCROLL_LATER);
    }

    @Override
    public void scrollEarlier() {
        reportState(ConnectionRequestListener.SearchType.SCROLL_EARLIER);
    }

    @Override
    public void search() {
        reportState(ConnectionRequestListener.SearchType.SEARCH);
    }

    @Override
    public void extendFirst() {
        reportState(ConnectionRequestListener.SearchType.EXTEND_FIRST);
    }

    @Override
    public void extendLast() {
        reportState(ConnectionRequestListener.SearchType.EXTEND_LAST);
    }

    @Override
    public void partialSearch(Connection conn, int ci, boolean wd, int supplChgTime) {
        // The arguments are ignored; a partial search reports PARTIAL_SEARCH like the other calls.
        reportState(ConnectionRequestListener.SearchType.PARTIAL_SEARCH);
    }
}
