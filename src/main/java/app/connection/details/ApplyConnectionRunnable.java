/*
 * Applies a new connection request to the overview screen and starts searching for it, packaged as
 * a Runnable so the screen can run it later. It first stores the request and refreshes the
 * display. It then takes one of two paths, chosen by the configured group mode. When grouping is
 * on, it builds a new GroupedConnectionsManager, attaches the screen's search callback, empties
 * the manager's shared item list, starts one search per key, and posts an update for every
 * configured group to every listener in the background. When ungrouped, it lets the screen build
 * its group manager, may show an offline hint, and starts the screen's single connectionSearch.
 */
package app.connection.details;

import android.widget.LinearLayout;
import android.widget.Toast;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;

import app.util.AppUtils;

import app.request.connection.BaseConnectionRequestService;
import app.request.connection.ConnectionProduct;
import app.data.request.connection.groups.GroupedConnectionsManager;
import app.search.support.RequestError;
import app.ui.util.AppUiKt;

public final class ApplyConnectionRunnable implements Runnable {
    public final ConnectionOverviewScreen screen;
    public final ConnectionProduct connection;

    public ApplyConnectionRunnable(ConnectionOverviewScreen screen,
                                   ConnectionProduct connection) {
        this.screen = screen;
        this.connection = connection;
    }

    @Override
    public final void run() {
        ConnectionOverviewScreen screen = this.screen;
        ConnectionProduct connection = this.connection;
        // Stored first: the calls below read the new connection from searchRequest, including the
        // GroupedConnectionsManager built further down.
        screen.searchRequest = connection;
        screen.updateMatrixSearchItem();
        screen.refreshDisplay();
        if (screen.mainConfigType != MainConfig.ConnectionGroupMode.UNGROUPED) {
            screen.refreshTitles();
            LinearLayout linearLayout = screen.connectionList;
            if (linearLayout != null) {
                linearLayout.announceForAccessibility(screen.getContext().getString(R.string.haf_descr_conn_loading));
            }
            ConnectionSortOptionsLayout.SortOption sortOption;
            // With no sortAdapter the sort option passed is null; otherwise the option currently
            // selected in the adapter is passed to the new manager.
            screen.groupedConnectionsManager = new GroupedConnectionsManager(screen.getContext(), screen.searchRequest,
                    screen.groupConfigurations, (sortOption = screen.sortAdapter) != null ? sortOption.getSelectedOption() : null);
            screen.searchListener = screen.new SearchCallback(null);
            screen.groupedConnectionsManager.setListener(screen.searchListener);
            // The grouped path clears connectionSearch: the group manager's requests search instead.
            screen.connectionSearch = null;

            GroupedConnectionsManager groupedConnectionsManager = screen.groupedConnectionsManager;
            GroupedConnectionsManager.Lock lock = groupedConnectionsManager.lock;
            // The clear runs while holding the manager's lock object, so it cannot interleave with
            // other code that synchronizes on the same lock.
            synchronized (lock) {
                lock.items.clear();
            }
            // Every key must have a request in requests, or get(key).search() throws.
            for (String key : groupedConnectionsManager.keys) {
                groupedConnectionsManager.requests.get(key).search();
            }
            // Each group and listener pair gets its own background task. With G groups and L
            // listeners that is G times L calls to updateGroup; for example, 3 groups and 2
            // listeners give 6 tasks.
            for (ConnectionGroupConfiguration groupConfig : groupedConnectionsManager.configuration.getGroups()) {
                for (GroupedConnectionsManager.Listener listener : groupedConnectionsManager.listeners) {
                    AppUtils.runInBackground(() -> listener.updateGroup(groupConfig));
                }
            }
        } else {
            // In the ungrouped path the screen builds its group manager from the connection
            // itself, and the checks below read what that call set up.
            screen.initGroupManager(connection);
            // The hint needs all three conditions: a grouped result exists, its error queried with
            // false is DEVICE_OFFLINE, and its error queried with true is retryable.
            if (screen.getGroupedConnections() != null &&
                    screen.getGroupedConnections().getError(false).type == RequestError.RequestErrorType.DEVICE_OFFLINE &&
                    screen.getGroupedConnections().getError(true).isRetryable()) {
                String message = screen.getString(R.string.haf_offline_fallback_hint);
                AppUiKt.showToastOnUiThread(screen.getContext(), message, Toast.LENGTH_SHORT);
            }

            screen.refreshTitles();
            // connectionSearch may be null here; then only the titles are refreshed and no search
            // starts.
            BaseConnectionRequestService connectionSearch = screen.connectionSearch;
            if (connectionSearch != null) {
                connectionSearch.search();
            }
        }
    }
}
