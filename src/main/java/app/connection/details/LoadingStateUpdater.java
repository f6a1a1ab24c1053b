/*
 * Reflects a change in search loading state on the connection overview screen. It disables
 * refresh, paging and push controls while loading, and shows the offline-search button during a
 * search that already has results. It then posts a ConnectionOverviewRefresher without data so the
 * remaining views follow. If the root view is not built yet, it only marks the search as pending.
 */
package app.connection.details;

import android.view.View;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model2.FavoriteConnections;
import app.request.connection.ConnectionRequestListener;
import app.base.screen.MenuAction;
import app.util.AppUtils;

import de.talnolor.ui.planner.matrix.MatrixView;

public class LoadingStateUpdater implements Runnable {
    public final ConnectionOverviewScreen screen;
    public final boolean loading;
    public final ConnectionRequestListener.SearchType mode;

    public LoadingStateUpdater(ConnectionOverviewScreen screen, boolean loading, ConnectionRequestListener.SearchType mode) {
        this.screen = screen;
        this.loading = loading;
        this.mode = mode;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.screen.rootView == null) {
            // Without a root view no widget can be updated, so pendingSearch is set instead.
            this.screen.pendingSearch = true;
            return;
        }
        this.screen.pendingSearch = false;
        boolean loading = this.loading;
        MenuAction menuAction = this.screen.refreshAction;
        if (menuAction != null) {
            menuAction.setEnabled(!loading);
        }
        ConnectionOverviewScreen screen = this.screen;
        SwipeRefreshLayout layout = screen.swipeRefresh;
        if (layout != null) {
            // The spinner follows the screen's searching flag rather than this task's loading
            // value.
            layout.setRefreshing(screen.searching);
        }
        MatrixView matrixView = this.screen.matrixView;
        if (matrixView != null) {
            matrixView.setLoading(loading);
        }
        ConnectionOverviewScreen screen2 = this.screen;
        if (screen2.searchOfflineButton != null) {
            // Example: while loading a SEARCH with a grouped result that is non-empty and loaded,
            // the button is visible. The same state in any other search type, or with an empty or
            // unloaded result, hides it.
            boolean hasConnections = !(screen2.getGroupedConnections() == null || this.screen.getGroupedConnections().isEmpty()) && this.screen.getGroupedConnections().isLoaded() && this.mode == ConnectionRequestListener.SearchType.SEARCH;
            ConnectionOverviewScreen screen3 = this.screen;
            screen3.searchOfflineButton.setVisibility((loading && hasConnections) ? View.VISIBLE : View.GONE);
        }
        ConnectionOverviewScreen screen4 = this.screen;
        Button button = screen4.earlierButton;
        if (button != null) {
            button.setEnabled(!loading);
        }
        ConnectionOverviewScreen screen5 = this.screen;
        Button button2 = screen5.laterButton;
        if (button2 != null) {
            button2.setEnabled(!loading);
        }
        boolean enabled = false;
        FavoriteConnections connections;
        // Push becomes available only when loading has finished and the result holds at least one
        // connection. A null or empty result keeps it disabled.
        if (!loading && (connections = this.screen.connections) != null && connections.size() > 0) {
            enabled = true;
        }
        ConnectionOverviewScreen screen6 = this.screen;
        // The interval button is only changed while the screen shows it, but the pushEnabled value
        // below is always updated.
        if (screen6.pushIntervalButton != null && screen6.isPushIntervalShown()) {
            this.screen.pushIntervalButton.setEnabled(enabled);
        }
        this.screen.pushEnabled.setValue(enabled);
        ConnectionOverviewScreen screen7 = this.screen;
        if (screen7.rootView != null) {
            // The refresher runs with withData false, so it updates state-driven views only, and
            // it is posted through runOnUiThread.
            AppUtils.runOnUiThread(new ConnectionOverviewRefresher(this.screen, false));
        }
    }
}
