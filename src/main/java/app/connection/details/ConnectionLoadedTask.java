/*
 * Applies a freshly loaded result set to the overview screen. It stores the set on the screen and
 * its adapter, refreshes the list, sort options and search hint, and takes over the result's
 * request. It then updates results, matrix and list view, announces the load for accessibility,
 * and binds the SOT header. The adapter's result must be assigned before refresh, and
 * searchRequest must be replaced before the header reads it.
 */
package app.connection.details;

import de.talnolor.common.R;

import app.model2.FavoriteConnections;

import app.request.connection.ConnectionRequestFactory;

import app.base.ui.adapter.ConnectionListAdapter;

import app.ui.widget.sot.SotHeaderController;

public class ConnectionLoadedTask implements Runnable {

    public final ConnectionOverviewScreen.SearchListener outer;
    public final FavoriteConnections connection;

    @Override
    public void run() {
        this.outer.overview.connections = this.connection;
        ConnectionListAdapter adapter = this.outer.overview.connectionAdapter;
        adapter.result = this.connection;
        adapter.refresh();
        this.outer.overview.updateSearchHint();
        if (this.outer.overview.sortOptionsLayout != null) {
            this.outer.overview.sortOptionsLayout.setConfig(this.outer.overview.groupConfig);
        }
        ConnectionOverviewScreen.trackSortMode(this.outer.overview);
        // A result without a request leaves the screen's previous searchRequest and header
        // untouched.
        if (this.connection.getRequest() != null) {
            this.outer.overview.searchRequest = this.connection.getRequest();
            this.outer.overview.overviewHeader.setData(this.outer.overview.searchRequest);
            // Defaults are applied only when the overview was not opened for a push subscription
            // and the request is not yet initialized.
            if (this.outer.overview.pushSubscription == null && !this.outer.overview.searchRequest.initialized) {
                ConnectionRequestFactory.applyDefaults(this.outer.overview.searchRequest);
            }
        }
        this.outer.overview.updateResults(this.connection);
        ConnectionOverviewScreen.updateMatrix(this.outer.overview);
        this.outer.overview.connectionListView.rebuild();
        if (this.outer.overview.connectionList != null) {
            this.outer.overview.connectionList.announceForAccessibility(this.outer.overview.getContext().getString(R.string.haf_descr_conn_loaded));
        }
        if (this.outer.overview.hintView != null) {
            // The SOT header controller is created on the first load that has a hint view, and
            // reused for later loads.
            if (this.outer.overview.sotHeader == null) {
                this.outer.overview.sotHeader = new SotHeaderController(this.outer.overview.hintView);
            }
            this.outer.overview.sotHeader.bind(this.connection);
        }
    }

    public ConnectionLoadedTask(ConnectionOverviewScreen.SearchListener outer, FavoriteConnections connection) {
        this.outer = outer;
        this.connection = connection;
    }
}
