/*
 * Base of the connection search services. Subclasses implement the searches; their work runs as
 * RequestTasks on a lazily created single-thread TaskQueue. Events reach the listeners through
 * SearchCallback, which sends each event to a snapshot of the listener list. StateBase lets the
 * service listen to another service and pass its events on while active, storing that service's
 * result as its own currentResult first. cancelRequests empties the queue and replaces the network
 * client, so later work does not reuse the client that was cancelled.
 */
package app.request.connection;

import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.JourneyTime;
import app.model2.Stop;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.search.support.ListenableService;
import app.search.support.RequestError;
import app.search.support.RequestTask;
import app.search.support.ResponseListener;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A connection search service: searches, scrolls, extends and refreshes connections as queued
 * tasks, keeps the current result and tells its listeners.
 */
public abstract class BaseConnectionRequestService extends ListenableService {
    public FavoriteConnections currentResult;
    /**
     * Volatile, because cancelRequests swaps it while background tasks may be reading it.
     */
    public volatile NetworkClient networkClient = new ContextHolder(AppUtils.getAppContext());
    /**
     * Created by getTaskQueue when first needed, and stays null until then.
     */
    public TaskQueue taskQueue;

    public abstract RequestError checkState();

    public abstract void refreshSearch();

    public abstract void refreshConnection(Connection conn);

    public abstract void refreshConnection(Connection conn, JourneyTime cal);

    public abstract void refreshConnection(Connection conn, JourneyTime cal, Stop dv);

    public abstract void scrollLater();

    public abstract void scrollEarlier();

    public abstract void search();

    public abstract void extendFirst();

    public abstract void extendLast();

    public abstract void partialSearch(Connection conn, int ci, boolean wd, int supplChgTime);

    public void start() {
        search();
    }

    public void cancel() {
        cancelRequests();
    }

    /** Drops the queued tasks and aborts the request on the wire; later tasks use a fresh client. */
    public void cancelRequests() {
        // Runs under the same lock as getTaskQueue, and does not create a queue when none exists
        // yet.
        synchronized (this) {
            if (taskQueue != null) {
                taskQueue.cancelAll();
            }
        }
        // The fresh client is installed before the old one is cancelled, so a task that reads
        // networkClient after this point never gets the cancelled one.
        NetworkClient old = networkClient;
        networkClient = new ContextHolder(old.context);
        old.cancel();
    }

    public void addCallback(ResponseListener listener) {
        addListener(listener);
    }

    public void removeCallback(ResponseListener listener) {
        removeListener(listener);
    }

    public void requestConnection(Connection connection, JourneyTime time) {
        refreshConnection(connection, time);
    }

    public synchronized TaskQueue getTaskQueue() {
        if (taskQueue == null) {
            taskQueue = new TaskQueue();
        }
        return taskQueue;
    }

    /**
     * Copies the listeners under the service's lock, so a listener that adds or removes listeners
     * during dispatch does not change the list being walked.
     */
    public synchronized List<ResponseListener> listenerSnapshot() {
        return new ArrayList<>(listeners);
    }

    /** Runs the service's tasks one after the other on one background thread. */
    public static class TaskQueue {
        /**
         * One daemon thread runs the tasks in submission order, and it does not keep the process
         * alive.
         */
        public final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "connection-requests");
            thread.setDaemon(true);
            return thread;
        });
        /**
         * Tasks submitted but not yet started; cancelAll clears it, and its lock also guards
         * running.
         */
        public final List<RequestTask> pending = new ArrayList<>();
        /** The task running now, cancelled with the pending ones so it ends with onCancel. */
        public RequestTask running;

        public void enqueue(RequestTask task) {
            synchronized (pending) {
                pending.add(task);
            }
            executor.execute(() -> {
                synchronized (pending) {
                    // A task that cancelAll already removed is skipped. Its queued job still
                    // reaches the executor but returns at once without running.
                    if (!pending.remove(task)) {
                        return;
                    }
                    running = task;
                }
                try {
                    task.run();
                } finally {
                    // running is reset even when the task throws, so a later cancelAll does not
                    // cancel a finished task.
                    synchronized (pending) {
                        running = null;
                    }
                }
            });
        }

        /**
         * Cancels the running task and every pending one under a single lock, so no task can start
         * between the two steps.
         */
        public void cancelAll() {
            synchronized (pending) {
                if (running != null) {
                    running.cancel();
                }
                for (RequestTask task : pending) {
                    task.cancel();
                }
                pending.clear();
            }
        }
    }

    /** Passes the events of one run on to the service's listeners. */
    public class SearchCallback implements ResponseListener {
        /**
         * The type that onResultsUpdated reports; the other events carry their own type or none.
         */
        public final ConnectionRequestListener.SearchType searchType;

        public SearchCallback(ConnectionRequestListener.SearchType searchType) {
            this.searchType = searchType;
        }

        public void onSearchStarted(ConnectionRequestListener.SearchType type) {
            for (ResponseListener listener : listenerSnapshot()) {
                if (listener instanceof ConnectionRequestListener) {
                    ((ConnectionRequestListener) listener).onSearchStarted(type);
                }
            }
        }

        /**
         * Each ConnectionRequestListener gets the service's currentResult as it stands at dispatch
         * time. The type passed in is reported, which may differ from searchType.
         */
        public void onSearchFinished(ConnectionRequestListener.SearchType type) {
            for (ResponseListener listener : listenerSnapshot()) {
                if (listener instanceof ConnectionRequestListener) {
                    ((ConnectionRequestListener) listener).onSearchResult(type, currentResult);
                }
            }
        }

        public void onResultsUpdated() {
            onSearchFinished(searchType);
        }

        public void onConnectionUpdated(Connection connection, FavoriteConnections result) {
            for (ResponseListener listener : listenerSnapshot()) {
                if (listener instanceof ConnectionRequestListener) {
                    ((ConnectionRequestListener) listener).onSuccess(connection, result);
                }
            }
        }

        /**
         * The generic response events go to every listener, while the search events above go only
         * to ConnectionRequestListeners.
         */
        @Override
        public void onError(RequestError error) {
            for (ResponseListener listener : listenerSnapshot()) {
                listener.onError(error);
            }
        }

        @Override
        public void onCancel() {
            for (ResponseListener listener : listenerSnapshot()) {
                listener.onCancel();
            }
        }

        @Override
        public void onData(byte[] data) {
            for (ResponseListener listener : listenerSnapshot()) {
                listener.onData(data);
            }
        }

        @Override
        public void onComplete() {
            for (ResponseListener listener : listenerSnapshot()) {
                listener.onComplete();
            }
        }
    }

    public class ScrollCallback extends SearchCallback {
        /**
         * The flag picks the direction: true gives SCROLL_LATER and false gives SCROLL_EARLIER.
         * ExtendCallback works the same way with first for EXTEND_FIRST.
         */
        public ScrollCallback(boolean later) {
            super(later ? ConnectionRequestListener.SearchType.SCROLL_LATER : ConnectionRequestListener.SearchType.SCROLL_EARLIER);
        }
    }

    public class ExtendCallback extends SearchCallback {
        public ExtendCallback(boolean first) {
            super(first ? ConnectionRequestListener.SearchType.EXTEND_FIRST : ConnectionRequestListener.SearchType.EXTEND_LAST);
        }
    }

    public class SingleConnectionCallback extends SearchCallback {
        public SingleConnectionCallback() {
            super(ConnectionRequestListener.SearchType.PARTIAL_SEARCH);
        }
    }

    public class RefreshCallback extends SearchCallback {
        public RefreshCallback() {
            super(ConnectionRequestListener.SearchType.REFRESH_CONNECTION);
        }
    }

    /** Listens to a wrapped service and passes its events on to this service's listeners while active. */
    public abstract class StateBase implements ConnectionRequestListener {
        /**
         * While this returns false, every event of the wrapped service is dropped, including its
         * result.
         */
        public abstract boolean isActive();

        @Override
        public void onSearchStarted(SearchType type) {
            if (isActive()) {
                new SearchCallback(type).onSearchStarted(type);
            }
        }

        @Override
        public void onSearchResult(SearchType type, FavoriteConnections result) {
            if (isActive()) {
                // Stored before notifying, because onSearchFinished reports currentResult to the
                // listeners.
                currentResult = result;
                new SearchCallback(type).onSearchFinished(type);
            }
        }

        @Override
        public void onSuccess(Connection connection, FavoriteConnections result) {
            if (isActive()) {
                new SearchCallback(SearchType.REFRESH_CONNECTION).onConnectionUpdated(connection, result);
            }
        }

        @Override
        public void onError(RequestError error) {
            if (isActive()) {
                // SEARCH is only a placeholder here; onError, onCancel, onData and onComplete of
                // SearchCallback do not use the type.
                new SearchCallback(SearchType.SEARCH).onError(error);
            }
        }

        @Override
        public void onCancel() {
            if (isActive()) {
                new SearchCallback(SearchType.SEARCH).onCancel();
            }
        }

        @Override
        public void onData(byte[] data) {
            if (isActive()) {
                new SearchCallback(SearchType.SEARCH).onData(data);
            }
        }

        @Override
        public void onComplete() {
            if (isActive()) {
                new SearchCallback(SearchType.SEARCH).onComplete();
            }
        }
    }
}
