/*
 * Sets the refreshing state of the details screen in two places: on its swipe-to-refresh spinner
 * and on the overlay view inside its content.
 */
package app.connection.details;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import app.core.util.ViewUtils;

public final class SetRefreshingRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;
    public final boolean refreshing;

    public SetRefreshingRunnable(ConnectionDetailsScreen screen, boolean refreshing) {
        this.screen = screen;
        this.refreshing = refreshing;
    }

    @Override
    public final void run() {
        SwipeRefreshLayout swipeRefreshLayout = screen.refreshLayout;
        // A missing refresh layout is skipped, but the overlay is still toggled.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
        // contentView must be non-null when this runs.
        ViewUtils.setVisible(screen.contentView.findViewById(R.id.overlay), refreshing);
    }
}
