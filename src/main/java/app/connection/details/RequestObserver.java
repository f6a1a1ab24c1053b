package app.connection.details;

import androidx.lifecycle.Observer;

import app.request.connection.ConnectionProduct;

/**
 * A request made elsewhere (a history entry, a shortcut) is taken into the planner's form.
 */
public class RequestObserver implements Observer<ConnectionProduct> {
    public final ConnectionRequestScreen2 screen;

    public RequestObserver(ConnectionRequestScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(ConnectionProduct request) {
        if (request != null && screen.actions != null && request != screen.actions.requestHolder.getRequest()) {
            screen.actions.applyRequest(request);
        }
    }
}
