/*
 * Shows an already loaded result set on the overview screen. It assigns the set to the screen and
 * adapter, updates sort options, results, matrix and search hint, and announces the load. Unlike
 * ConnectionLoadedTask, it does not touch the search request, list view rebuild or SOT header.
 */
package app.connection.details;

import de.talnolor.common.R;

import app.model2.FavoriteConnections;

public class ConnectionShowTask implements Runnable {

    public final ConnectionOverviewScreen.SearchListener outer;
    public final FavoriteConnections connection;
    @Override
    public void run() {
        outer.overview.connections = connection;
        outer.overview.connectionAdapter.result = connection;
        if (outer.overview.sortOptionsLayout != null) {
            outer.overview.sortOptionsLayout.setConfig(outer.overview.groupConfig);
        }
        ConnectionOverviewScreen.trackSortMode(outer.overview);
        // The adapter is refreshed here only when no sort adapter exists.
        if (outer.overview.sortAdapter == null) {
            outer.overview.connectionAdapter.refresh();
        }
        outer.overview.updateResults(this.connection);
        if (outer.overview.connectionList != null) {
            outer.overview.connectionList.announceForAccessibility(outer.overview.getContext().getString(R.string.haf_descr_conn_loaded));
        }
        ConnectionOverviewScreen.updateMatrix(outer.overview);
        outer.overview.updateSearchHint();
    }

    public ConnectionShowTask (ConnectionOverviewScreen.SearchListener outer,
                        FavoriteConnections connection) {
        this.outer = outer;
        this.connection = connection;

    }
}
