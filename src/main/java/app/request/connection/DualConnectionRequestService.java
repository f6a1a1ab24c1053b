/*
 * Wraps two connection request services and forwards every search, scroll, extend and refresh call
 * to whichever one `current` points at, starting with the first. selectService is the only method
 * that moves `current`: it checks the target's state, cancels the old service's requests and then
 * switches. Each wrapped service gets an ActiveServiceCheck listener whose isActive answers true
 * only while that service is current. refreshSearch first tries to move back from the second
 * service to the first.
 */
package app.request.connection;

import android.util.Log;

import app.model2.Connection;
import app.model2.JourneyTime;
import app.model2.Stop;
import app.search.support.ListenableService;
import app.search.support.RequestError;
import app.search.support.ResponseListener;
import app.util.AppUtils;

import java.util.Iterator;

public class DualConnectionRequestService extends BaseConnectionRequestService {
    public final BaseConnectionRequestService first;
    public final BaseConnectionRequestService second;
    /**
     * Read by every delegating method and by each ActiveServiceCheck; only selectService assigns
     * it after the constructor.
     */
    public BaseConnectionRequestService current;

    public DualConnectionRequestService(BaseConnectionRequestService primary, BaseConnectionRequestService secondary) {
        this.first = primary;
        this.second = secondary;
        this.current = this.first;
        // One check per wrapped service, each bound to its own service, so isActive can compare
        // that service against whatever `current` is at call time.
        this.first.addListener(new ActiveServiceCheck(this.first));
        this.second.addListener(new ActiveServiceCheck(this.second));
    }

    @Override
    public RequestError checkState() {
        return this.current.checkState();
    }

    @Override
    public void refreshSearch() {
        // A refresh while on the second service tries to go back to the first. If the first
        // service reports an error, nothing is refreshed and the listeners are told instead.
        if (this.isUsingSecond()) {
            final RequestError error = selectService(false);

            // The notice runs on the UI thread and sends onSearchStarted(REFRESH_ALL) to all
            // listeners before onError. Every listener must be a ConnectionSearchListener, or the
            // cast in the first loop throws ClassCastException.
            if (error.hasError()) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ListenableService service = DualConnectionRequestService.this;
                        ConnectionSearchListener.SearchType type = ConnectionSearchListener.SearchType.REFRESH_ALL;

                        synchronized (service) {
                            for (Iterator iterator = service.listeners.iterator(); iterator.hasNext();) {
                                ConnectionSearchListener listener = (ConnectionSearchListener) iterator.next();
                                listener.onSearchStarted(type);
                            }
                        }

                        RequestError serviceError = error;

                        synchronized (service) {
                            for (Iterator iterator = service.listeners.iterator(); iterator.hasNext();) {
                                ResponseListener listener = (ResponseListener) iterator.next();
                                listener.onError(serviceError);
                            }
                        }
                    }
                });

                return;
            }
        }

        // Runs on the first service after a successful switch, or on whichever service is current
        // when no switch was tried.
        this.current.refreshSearch();
    }

    @Override
    public void refreshConnection(Connection conn) {
        this.current.refreshConnection(conn);
    }

    @Override
    public void refreshConnection(Connection conn, JourneyTime cal) {
        this.current.refreshConnection(conn, cal);
    }

    @Override
    public void refreshConnection(Connection conn, JourneyTime cal, Stop dv) {
        Log.e("NotYetImplemented", "refreshConnection(Connection, MyCalendar, DataView) not yet implemented for this ConnectionRequestService-implementation! Instead executing refreshConnection(Connection, MyCalendar).");
        this.current.refreshConnection(conn, cal);
    }

    @Override
    public void scrollLater() {
        this.current.scrollLater();
    }

    @Override
    public void scrollEarlier() {
        this.current.scrollEarlier();
    }

    @Override
    public void search() {
        this.current.search();
    }

    @Override
    public void extendFirst() {
        this.current.extendFirst();
    }

    @Override
    public void extendLast() {
        this.current.extendLast();
    }

    @Override
    public void partialSearch(Connection conn, int ci, boolean wd, int supplChgTime) {
        this.current.partialSearch(conn, ci, wd, supplChgTime);
    }

    /**
     * Asks the second service for its state without switching to it.
     */
    public boolean isSecondAvailable() {
        return this.second.checkState().isOk();
    }

    /** The state of the first (false) or second (true) service, without switching. */
    public RequestError getError(boolean secondary) {
        return (secondary ? this.second : this.first).checkState();
    }

    /** No result yet, or one without connections. */
    public boolean isEmpty() {
        // Reads this wrapper's own currentResult, not the result held by the delegate it forwards
        // to.
        return currentResult == null || currentResult.size() == 0;
    }

    public boolean isLoaded() {
        return currentResult != null && currentResult.isLoaded();
    }

    public boolean isUsingSecond() {
        return this.current == this.second;
    }

    /**
     * Synchronized, so two concurrent switches cannot both cancel and reassign `current`.
     */
    public synchronized RequestError selectService(boolean secondary) {
        BaseConnectionRequestService targetService = secondary ? this.second : this.first;
        RequestError targetResult;

        targetResult = targetService.checkState();

        // A target in error state is never selected; `current` stays unchanged and the error is
        // returned.
        if (targetResult.hasError()) {
            return targetResult;
        }

        // Already on the requested service: nothing is cancelled and the OK state is returned.
        if (secondary == this.isUsingSecond()) {
            return targetResult;
        }

        // The old service's running requests are cancelled before the switch.
        this.current.cancelRequests();
        this.current = secondary ? this.second : this.first;

        return targetResult;
    }

    public class ActiveServiceCheck extends StateBase {
        public final BaseConnectionRequestService service;

        public ActiveServiceCheck(BaseConnectionRequestService service) {
            super();
            this.service = service;
        }

        @Override
        public boolean isActive() {
            // Identity comparison against the outer `current` field, read at each call.
            return this.service == current;
        }
    }
}
