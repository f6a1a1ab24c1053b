/*
 * Runnable that starts a map refresh on the fragment. It shows the swipe-refresh spinner if a
 * layout exists, then starts the map download.
 */
package app.map.input;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshRunnable implements Runnable {
    public final NetworkMapFragment fragment;

    public RefreshRunnable(NetworkMapFragment networkMapFragment) {
        this.fragment = networkMapFragment;
    }

    @Override
    public final void run() {
        NetworkMapFragment networkMapFragment = this.fragment;
        SwipeRefreshLayout swipeRefreshLayout = networkMapFragment.refreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // The download starts even when no refresh layout is present.
        networkMapFragment.startMapDownload();
    }
}
