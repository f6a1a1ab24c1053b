/*
 * Deferred task that opens the connection details screen from a HistoryFragment. Everything it
 * needs is captured in the constructor, so it can be posted and run later. run copies the fields
 * into a ConnectionDetailsScreen.Builder, builds the screen and pushes it through the fragment's
 * navigator.
 */
package app.push.ui;

import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.NotificationDetails;
import app.request.connection.BaseConnectionRequestService;
import app.core.screen.BaseScreen;
import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionDetailsOpener2 implements Runnable {
    /**
     * Typed as HistoryFragment but used only through its BaseScreen navigator, which compiles
     * because HistoryFragment is a BaseScreen.
     */
    public final HistoryFragment screen;
    public final Connection connection;
    public final FavoriteConnections connectionDetails;
    public final BaseConnectionRequestService channel;
    public final NotificationDetails connectionRequest;
    /**
     * Arguments are stored as given; none is checked here, so a null only surfaces when run uses
     * it.
     */
    public ConnectionDetailsOpener2(HistoryFragment historyFragment, Connection connection, FavoriteConnections favoriteConnections, BaseConnectionRequestService baseConnectionRequestService, NotificationDetails notificationDetails) {
        this.screen = historyFragment;
        this.connection = connection;
        this.connectionDetails = favoriteConnections;
        this.channel = baseConnectionRequestService;
        this.connectionRequest = notificationDetails;
    }
    @Override
    public final void run() {
        BaseScreen baseScreen = this.screen;
        Connection connection = this.connection;
        FavoriteConnections favoriteConnections = this.connectionDetails;
        BaseConnectionRequestService baseConnectionRequestService = this.channel;
        NotificationDetails notificationDetails = this.connectionRequest;
        // The builder takes the connection directly, while favorites, request service and
        // notification details are set as fields before build. This means all three must be
        // assigned before build is called.
        ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
        builder.favoriteConnections = favoriteConnections;
        builder.requestService = baseConnectionRequestService;
        builder.details = notificationDetails;
        // Navigation is issued from the fragment's own navigator with the Push action, so the
        // details screen is layered on top of the history screen.
        baseScreen.navigator.getScreenNavigation().navigate(builder.build(), Push.INSTANCE, 7);
    }
}
