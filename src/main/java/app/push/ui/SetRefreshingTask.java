/*
 * Sets the swipe-refresh state of a HistoryFragment, whose refreshListener field holds the
 * SwipeRefreshLayout. A true request starts the spinner only if it is not already running, and a
 * false request always stops it.
 */
package app.push.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SetRefreshingTask implements Runnable {
    public final HistoryFragment screen;
    public final boolean refreshing;

    public SetRefreshingTask(HistoryFragment screen, boolean refreshing) {
        this.screen = screen;
        this.refreshing = refreshing;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HistoryFragment screen = this.screen;
        boolean refreshing = this.refreshing;
        if (refreshing) {
            SwipeRefreshLayout layout = screen.refreshListener;
            if (!layout.isRefreshing()) {
                layout.setRefreshing(true);
                // Returning here skips the false branch below; a true request on a spinner that is
                // already running falls through and changes nothing.
                return;
            }
        }
        if (!refreshing) {
            screen.refreshListener.setRefreshing(false);
        }
    }
}
