/*
 * Runnable that finishes an offline load on the fragment. It attaches the fragment's adapter to
 * its recycler view, then ends the swipe-refresh spinner if a layout is present.
 */
package app.map.input;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ApplyAdapterRunnable implements Runnable {
    public final NetworkMapFragment.OfflineLoaderThread loader;

    public ApplyAdapterRunnable(NetworkMapFragment.OfflineLoaderThread offlineLoaderThread) {
        this.loader = offlineLoaderThread;
    }

    @Override
    public final void run() {
        NetworkMapFragment networkMapFragment = this.loader.fragment;
        // The adapter is attached only here, so the list shows nothing until this runnable has
        // run.
        networkMapFragment.recyclerView.setAdapter(networkMapFragment.adapter);
        SwipeRefreshLayout swipeRefreshLayout = this.loader.fragment.refreshLayout;
        // The refresh layout may be absent; the adapter is still applied without it.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
