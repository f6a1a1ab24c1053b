/*
 * Refreshes a connection through a connection request service, copies the tariff the server
 * returns into the caller's connection object and reports the outcome once. execute uses the
 * service given to the constructor, or builds one from the connection's reconstruction key. It
 * then registers an UpdateListener and starts the refresh. Every result callback goes through
 * report, which unregisters the listener and calls the outer listener only the first time, and
 * only if cancel was not called before.
 */
package de.talnolor.tariff;

import android.content.Context;

import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.request.connection.BaseConnectionRequestService;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestListener;
import app.request.connection.HciConnectionRequestService;
import app.search.support.RequestError;

/**
 * Reloads a connection from the server to get its full tariff, puts the tariff into the given
 * connection and tells the listener whether it was updated.
 */
public class TariffUpdateTask {

    public interface Listener {
        void onUpdated(boolean updated);
    }

    public BaseConnectionRequestService service;
    public final Context context;
    public final Listener listener;
    /**
     * Volatile so that report, run from the service's callbacks, sees a cancel made on another
     * thread.
     */
    public volatile boolean cancelled;

    /** service null: a service for the connection's own request is made on execute. */
    public TariffUpdateTask(BaseConnectionRequestService service, Context context, Listener listener) {
        this.service = service;
        this.context = context;
        this.listener = listener;
    }

    public void execute(Connection connection) {
        if (service == null) {
            // The created service is kept in the field, so a later cancel can reach it.
            service = new HciConnectionRequestService(context, ConnectionProduct.fromReconstructionKey(connection.getReconstructionKey()));
        }
        // Registered before refreshConnection so that callbacks the request fires already reach
        // this listener.
        service.addListener(new UpdateListener(connection));
        service.refreshConnection(connection);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        // Set before the service is cancelled, so a report caused by the service's onCancel no
        // longer reaches the outer listener; mayInterruptIfRunning is not read and the result is
        // always true.
        cancelled = true;
        if (service != null) {
            service.cancel();
        }
        return true;
    }

    public class UpdateListener implements ConnectionRequestListener {
        public final Connection connection;
        /**
         * Keeps the outer listener to at most one result per UpdateListener.
         */
        public boolean reported;

        public UpdateListener(Connection connection) {
            this.connection = connection;
        }

        public void report(boolean updated) {
            if (!reported) {
                reported = true;
                // After this the service no longer calls this listener, so a later onComplete or
                // onError adds nothing.
                service.removeListener(this);
                if (!cancelled && listener != null) {
                    listener.onUpdated(updated);
                }
            }
        }

        @Override
        public void onSuccess(Connection updated, FavoriteConnections result) {
            // A success without a tariff reports nothing here; the result then comes as false from
            // onComplete, onError or onCancel.
            if (updated != null && updated.getTariff() != null) {
                connection.setTariff(updated.getTariff());
                report(true);
            }
        }

        @Override
        public void onSearchStarted(SearchType type) {
        }

        @Override
        public void onSearchResult(SearchType type, FavoriteConnections result) {
        }

        @Override
        public void onError(RequestError errorCode) {
            report(false);
        }

        @Override
        public void onCancel() {
            report(false);
        }

        @Override
        public void onData(byte[] data) {
        }

        @Override
        public void onComplete() {
            // After a success that already reported true, reported is set and this call does
            // nothing.
            report(false);
        }
    }
}
