/*
 * Runnable that ends the fragment's swipe-refresh spinner once the refresh callback has finished.
 */
package app.map.input;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshStopRunnable implements Runnable {
    public final NetworkMapFragment.RefreshCallback callback;

    public RefreshStopRunnable(NetworkMapFragment.RefreshCallback refreshCallback) {
        this.callback = refreshCallback;
    }

    @Override
    public final void run() {
        SwipeRefreshLayout swipeRefreshLayout = this.callback.fragment.refreshLayout;
        // A missing refresh layout is skipped, so this can run safely after the layout has been
        // cleared.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
