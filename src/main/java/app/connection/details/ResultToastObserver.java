/*
 * Observes request errors and shows a short toast with the error's text for each non-null error on
 * the request screen.
 */
package app.connection.details;

import androidx.lifecycle.Observer;
import android.widget.Toast;

import app.search.support.RequestError;
import app.ui.util.AppUiKt;

import java.util.Objects;

public final class ResultToastObserver implements Observer {
    public final ConnectionRequestScreen screen;

    public ResultToastObserver(ConnectionRequestScreen connectionRequestScreen) {
        this.screen = connectionRequestScreen;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        ConnectionRequestScreen connectionRequestScreen = this.screen;
        RequestError requestError = (RequestError) obj;
        // A null screen fails here, before the error value is checked.
        Objects.requireNonNull(connectionRequestScreen);
        // A null error means there is nothing to report, so no toast appears.
        if (requestError != null) {
            // The message text comes from AppUiKt.getRequestErrorText for the screen's context.
            Toast.makeText(connectionRequestScreen.getContext(), AppUiKt.getRequestErrorText(connectionRequestScreen.getContext(), requestError), Toast.LENGTH_SHORT).show();
        }
    }
}
