/*
 * Screen handler that stops whichever connection request the overview screen has running. A paged
 * request takes precedence, and the plain request task is cancelled only when no paged request
 * exists. The handler always returns false.
 */
package app.connection.details;

import app.base.data.request.ConnectionRequestTask;
import app.base.data.request.connection.paging.PagedConnectionRequest;
import app.core.screen.BaseScreen;

public final class RefreshHandler implements BaseScreen.Handler {
    public final ConnectionOverviewScreen owner;

    public RefreshHandler(ConnectionOverviewScreen connectionOverviewScreen) {
        this.owner = connectionOverviewScreen;
    }

    @Override
    public final boolean run() {
        ConnectionOverviewScreen owner = this.owner;
        // Only one request is cancelled per call: if both fields are set, the plain task is left
        // alone.
        PagedConnectionRequest pagedRequest = owner.pagedRequest;
        if (pagedRequest != null) {
            pagedRequest.cancel();
        } else {
            ConnectionRequestTask connectionRequest = owner.connectionRequest;
            if (connectionRequest != null) {
                connectionRequest.cancel();
            }
        }
        return false;
    }
}
