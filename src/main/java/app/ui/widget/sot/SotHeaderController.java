package app.ui.widget.sot;

// The header for a search from a running trip: keeps the result and its request, and shows the result's trip state (too early, too late, cancelled...).

import android.view.View;
import android.widget.TextView;

import app.model2.FavoriteConnections;
import app.request.connection.ConnectionProduct;
import app.search.support.RequestError;
import app.ui.util.AppUiKt;

public class SotHeaderController {
    public final View sotView;
    public FavoriteConnections connections;
    public ConnectionProduct request;

    public SotHeaderController(View sotView) {
        this.sotView = sotView;
    }

    /** Takes the result; its trip state (an SOT_ error type) is shown when the header is a text view. */
    public void bind(FavoriteConnections result) {
        connections = result;
        request = result != null ? result.getRequest() : null;
        RequestError error = result != null ? result.getError() : null;
        if (sotView instanceof TextView && error != null && error.type != null && error.type.name().startsWith("SOT_")) {
            ((TextView) sotView).setText(AppUiKt.getRequestErrorText(sotView.getContext(), error));
            sotView.setVisibility(View.VISIBLE);
        }
    }
}
