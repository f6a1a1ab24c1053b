/*
 * Builds a connection request from the app's current journey, stores it and switches the request
 * screen's selection. The request starts at the location of the journey's first stop and carries
 * the journey and its first product.
 */
package app.connection.details;

import app.model2.Journey;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestFactory;

import app.state.AppState;

import java.util.Objects;

public final class StoreConnectionRunnable implements Runnable {
    public final ConnectionRequestScreen2 screen;

    public StoreConnectionRunnable(ConnectionRequestScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ConnectionRequestScreen2 screen = this.screen;
        boolean dropDownExpanded = ConnectionRequestScreen2.dropDownExpanded;
        Objects.requireNonNull(screen);
        Journey journey = AppState.journey;
        // With no current journey nothing is stored and the selection stays as it is.
        if (journey != null) {
            // The journey must have at least one stop; its first stop starts the request and its
            // first product goes with it.
            ConnectionProduct request = new ConnectionProduct(journey.getRouteSet().getStop(0).getLocation(), null, null);
            request.journey = journey;
            request.product = journey.getFirstProduct();
            ConnectionRequestFactory.store(request);
            // The selection changes only after the request has been stored.
            screen.setSelectedIndex(200);
        }
    }
}
