/*
 * Applies a finished connection load to the details screen on one pass: it stores the result,
 * updates the header, optionally records history, refreshes the three adapters, then announces the
 * load for accessibility.
 */
package app.connection.details;

import android.widget.LinearLayout;

import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.JourneyTime;
import app.model2.history.HistoryManager;

import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionLoadTask implements Runnable {
    public final ConnectionDetailsScreen.ConnectionSearchListener owner;
    public final FavoriteConnections connection;
    public final Connection route;

    public ConnectionLoadTask(ConnectionDetailsScreen.ConnectionSearchListener owner, FavoriteConnections connection, Connection route) {
        this.owner = owner;
        this.connection = connection;
        this.route = route;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConnectionDetailsScreen.ConnectionSearchListener listener = this.owner;
        FavoriteConnections connection = this.connection;
        Connection route = this.route;
        // A fresh JourneyTime is stored before anything else because the history entry below is
        // written with this same value.
        listener.screen.isNavigationEnabled = new JourneyTime();
        ConnectionDetailsScreen screen = listener.screen;
        screen.isLoading = false;
        screen.connectionSet = connection;
        screen.alternativesButton(route);
        screen.updateHeader();
        // History is only updated for routes it already contains; other routes are not added here.
        if (HistoryManager.contains(route)) {
            HistoryManager.addEntry(route, screen.isNavigationEnabled);
        }
        // The main, header and footer adapters are refreshed last, so they read the connection set
        // and route assigned above.
        screen.adapter.refresh();
        screen.headerAdapter.refresh();
        screen.footerAdapter.refresh();
        LinearLayout linearLayout = screen.connectionList;
        if (linearLayout != null) {
            // Screen readers hear the loaded message only while the connection list view exists.
            linearLayout.announceForAccessibility(screen.getContext().getString(R.string.haf_descr_conn_loaded));
        }
    }
}
