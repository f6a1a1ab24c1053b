/*
 * Posted by PushSubscriptionsFragment.scheduleRefresh to turn the swipe-refresh spinner on or off.
 * It reads refreshLayout when it runs and does nothing while that field is null, as before
 * onCreateView has run.
 */
package app.push.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SetRefreshingTask2 implements Runnable {
    public final PushSubscriptionsFragment fragment;
    public final boolean refreshing;

    public SetRefreshingTask2(PushSubscriptionsFragment fragment, boolean refreshing) {
        this.fragment = fragment;
        this.refreshing = refreshing;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PushSubscriptionsFragment fragment = this.fragment;
        boolean refreshing = this.refreshing;
        SwipeRefreshLayout layout = fragment.refreshLayout;
        if (layout != null) {
            // true starts the spinner only when it is idle, and false always stops it.
            if (refreshing && !layout.isRefreshing()) {
                layout.setRefreshing(true);
            } else if (!refreshing) {
                layout.setRefreshing(false);
            }
        }
    }
}
