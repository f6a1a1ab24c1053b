/*
 * Wraps a ResponseListener and passes on only cancellations and errors. Data and completion events
 * are dropped, so a helper request can report a failure through the wrapped listener without
 * completing it.
 */
package app.request.connection;

import app.search.support.RequestError;
import app.search.support.ResponseListener;

public class ForwardingRequestListener implements ResponseListener {
    public final ResponseListener listener;

    public ForwardingRequestListener(HciConnectionRequestService.SearchTask searchTask, ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        this.listener.onCancel();
    }

    @Override
    public void onError(RequestError e) {
        this.listener.onError(e);
    }

    @Override
    public void onData(byte[] response) {
        // not forwarded
    }

    @Override
    public void onComplete() {
        // not forwarded
    }
}
