/*
 * Runnable that turns on the swipe-refresh spinner for the fragment that owns the offline loader.
 */
package app.map.input;

public final class StartRefreshRunnable implements Runnable {
    public final NetworkMapFragment.OfflineLoaderThread loader;

    public StartRefreshRunnable(NetworkMapFragment.OfflineLoaderThread offlineLoaderThread) {
        this.loader = offlineLoaderThread;
    }

    @Override
    public final void run() {
        // Assumes refreshLayout is set when this runs; there is no null check here.
        this.loader.fragment.refreshLayout.setRefreshing(true);
    }
}
