/*
 * Runnable that syncs a NearbyLocationsScreen with a refreshing flag. The empty view is disabled
 * while refreshing, and the swipe indicator is moved and toggled only when its state differs from
 * the flag.
 */
package app.screens;

import android.util.TypedValue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshIndicatorRunnable implements Runnable {
    public final NearbyLocationsScreen screen;
    public final boolean refreshing;

    public RefreshIndicatorRunnable(NearbyLocationsScreen nearbyScreen, boolean refreshing) {
        this.screen = nearbyScreen;
        this.refreshing = refreshing;
    }

    public void run() {
        NearbyLocationsScreen nearbyScreen = this.screen;
        boolean emptyViewEnabled = true;
        if (this.refreshing) {
            emptyViewEnabled = false;
        }
        nearbyScreen.resultList.setEmptyViewEnabled(emptyViewEnabled);
        SwipeRefreshLayout swipeRefreshLayout = this.screen.refreshLayout;
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing() != this.refreshing && this.screen.isAdded()) {
            // Unit 1 is dip, so the spinner's end offset is 24dp, which is 48 px at density 2.0.
            // The isAdded check above makes sure getResources can be called.
            this.screen.refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(1, 24.0f, this.screen.getResources().getDisplayMetrics()));
            this.screen.refreshLayout.setRefreshing(this.refreshing);
        }
    }
}
