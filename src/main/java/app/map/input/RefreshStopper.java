/*
 * Ends a NetworkMapFragment's swipe-refresh spinner when run. RefreshCallback posts it to the main
 * looper after a load finishes or fails; a fragment without a refresh layout is skipped.
 */
package app.map.input;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshStopper implements Runnable {
    public final NetworkMapFragment owner;

    public RefreshStopper(NetworkMapFragment networkMapFragment) {
        this.owner = networkMapFragment;
    }

    @Override
    public final void run() {
        SwipeRefreshLayout layout = owner.refreshLayout;
        if (layout != null) {
            layout.setRefreshing(false);
        }
    }
}
