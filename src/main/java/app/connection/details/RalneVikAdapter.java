/*
 * Wraps a BaseConnectionRequestService so it can be handed over as a
 * ConnectionItemAdapter.RequestProvider; the class itself only stores that service.
 */
package app.connection.details;

import app.request.connection.BaseConnectionRequestService;
import app.base.ui.adapter.ConnectionItemAdapter;

public final class RalneVikAdapter implements ConnectionItemAdapter.RequestProvider {
    public final BaseConnectionRequestService wrapped;

    public RalneVikAdapter(BaseConnectionRequestService baseConnectionRequestService) {
        this.wrapped = baseConnectionRequestService;
    }
}
