/*
 * Applies a new connection to the overview screen and starts its search, choosing the path by the
 * configured search method. In offline mode the whole job goes to ApplyConnectionRunnable through
 * runWhenReady. Otherwise this method stores the request, refreshes the display and builds the
 * group manager. Unless the grouped result reports an error, it then refreshes the titles and
 * starts connectionSearch.
 */
package app.connection.details;

import android.widget.Toast;

import app.request.connection.ConnectionProduct;
import app.search.support.RequestError;
import app.ui.util.AppUiKt;

import de.talnolor.app.MainConfig;

import java.util.Objects;

public final class RefreshConnectionRunnable implements Runnable {
    public final ConnectionOverviewScreen screen;
    public final ConnectionProduct connection;

    public RefreshConnectionRunnable(ConnectionOverviewScreen screen,
                                     ConnectionProduct connection) {
        this.screen = screen;
        this.connection = connection;
    }

    @Override
    public final void run() {
        ConnectionOverviewScreen screen = this.screen;
        ConnectionProduct connection = this.connection;
        Objects.requireNonNull(screen);
        // The offline path defers all work until the screen is ready. The online path below acts
        // at once.
        if (MainConfig.instance.getSearchMethod() == MainConfig.SearchMethod.OFFLINE) {
            screen.runWhenReady(new ApplyConnectionRunnable(screen, connection));
        } else {
            screen.searchRequest = connection;
            screen.updateMatrixSearchItem();
            screen.refreshDisplay();
            screen.initGroupManager(connection);
            // With no grouped-connections result nothing more happens: no error text, no title
            // refresh and no search.
            if (screen.getGroupedConnections() != null) {
                RequestError error = screen.getGroupedConnections().getError(true);
                // On error, the text is shown and both refreshTitles and the search are skipped.
                if (error.isError()) {
                    CharSequence message = AppUiKt.getRequestErrorText(screen.getContext(), error);
                    AppUiKt.showToastOnUiThread(screen.getContext(), message, Toast.LENGTH_SHORT);
                } else {
                    screen.refreshTitles();
                    // connectionSearch must be non-null here, because unlike the ungrouped path of
                    // ApplyConnectionRunnable this call is not guarded.
                    screen.connectionSearch.search();
                }
            }
        }
    }
}
