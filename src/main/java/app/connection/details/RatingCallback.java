/*
 * Receives the duration chosen in a DurationPickerDialog. It writes the value into one slot of a
 * ConnectionProduct and hands the changed product back to the request screen's view model.
 */
package app.connection.details;

import app.request.connection.ConnectionProduct;
import app.screens.ConfigScreen;
import app.screens.DurationPickerDialog;

import java.util.Objects;

public final class RatingCallback implements DurationPickerDialog.DurationListener {
    public final ConnectionRequestScreen.DurationHandler holder;
    public final ConnectionProduct result;
    /**
     * The index picks the slot in request.values that receives the chosen duration.
     */
    public final int index;

    public RatingCallback(ConnectionRequestScreen.DurationHandler handler, ConnectionProduct request, int n) {
        this.holder = handler;
        this.result = request;
        this.index = n;
    }

    @Override // app.screens.DurationPickerDialog.DurationListener
    public final void onDurationSet(int i) {
        ConnectionRequestScreen.DurationHandler handler = this.holder;
        ConnectionProduct request = this.result;
        int i1 = this.index;
        // A null handler fails here, before the product is changed.
        Objects.requireNonNull(handler);
        // The product is changed in place, so the same object passed to requestData below carries
        // the new value.
        request.values[i1] = i;
        ConfigScreen screen = handler.screen;
        screen.viewModel.requestData.i(request);
    }
}
