/*
 * Runnable that opens ConnectionDetailsScreen for one connection. It passes the favorite
 * connections, the request service and the notification details through the screen's builder. It
 * then navigates on the host's screen stack with Push.INSTANCE.
 */
package app.push.ui;

import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.NotificationDetails;
import app.request.connection.BaseConnectionRequestService;
import app.core.screen.BaseScreen;
import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import java.util.Objects;

public final class OpenConnectionDetailsTask implements Runnable {
    public final PushSubscriptionsFragment screen;
    public final Connection connection;
    public final NotificationDetails journey;
    /**
     * The field names don't match their types: subscription holds the request service, request
     * holds the favorite connections, and journey holds the notification details.
     */
    public final BaseConnectionRequestService subscription;
    public final FavoriteConnections request;

    @Override // java.lang.Runnable
    public final void run() {
        BaseScreen baseScreen = this.screen;
        Connection connection2 = this.connection;
        FavoriteConnections favoriteConnections = this.request;
        BaseConnectionRequestService baseConnectionRequestService = this.subscription;
        NotificationDetails notificationDetails = this.journey;
        // Throws NullPointerException right away when the task was built with a null screen.
        Objects.requireNonNull(baseScreen);
        ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection2);
        builder.favoriteConnections = favoriteConnections;
        builder.requestService = baseConnectionRequestService;
        builder.details = notificationDetails;
        ConnectionDetailsScreen detailsScreen = builder.build();
        // Uses the host held by the screen, so the screen must still be attached when the task
        // runs.
        baseScreen.host.getScreenStack().navigate(detailsScreen, Push.INSTANCE, 7);
    }

    public OpenConnectionDetailsTask(PushSubscriptionsFragment connectionScreen, Connection connection2, FavoriteConnections favoriteConnections, BaseConnectionRequestService baseConnectionRequestService, NotificationDetails notificationDetails) {
        this.screen = connectionScreen;
        this.connection = connection2;
        this.request = favoriteConnections;
        this.subscription = baseConnectionRequestService;
        this.journey = notificationDetails;
    }
}
