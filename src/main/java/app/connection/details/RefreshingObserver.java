/*
 * Mirrors an observed Boolean onto the swipe layout's refreshing indicator; null counts as false.
 */
package app.connection.details;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshingObserver implements Observer<Object> {
    public final SwipeRefreshLayout refreshLayout;
    @Override
    public final void onChanged(Object obj) {
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        Boolean bool = (Boolean) obj;
        swipeRefreshLayout.setRefreshing(bool != null && ((boolean) bool));
    }

    public RefreshingObserver(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }
}
