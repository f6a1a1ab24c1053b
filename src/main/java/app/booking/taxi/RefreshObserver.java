/*
 * Maps the loading flag onto the screen: the swipe-refresh spinner runs while loading, and the
 * booking entry header is hidden for that time.
 */
package app.booking.taxi;

import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.tariff.xbook.ui.BookingEntryView;

import app.core.util.ViewUtils;


public final class RefreshObserver<T> implements Observer {
    public final SwipeRefreshLayout layout;
    public final BookingEntryView view;

    public RefreshObserver(SwipeRefreshLayout swipeRefreshLayout, BookingEntryView bookingEntryView) {
        this.layout = swipeRefreshLayout;
        this.view = bookingEntryView;
    }

    @Override
    public void onChanged(Object obj) {
        Boolean it = (Boolean) obj;
        SwipeRefreshLayout swipeRefreshLayout = this.layout;
        Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "swipeRefreshLayout");
        Boolean bool = Boolean.TRUE;
        // Only an explicit TRUE counts as loading; null is treated like false, so the spinner
        // stops and the header is shown.
        swipeRefreshLayout.setRefreshing(Intrinsics.areEqual(it, bool));
        ViewUtils.setVisible(this.view, Intrinsics.areEqual(it, bool) ^ true, 0, 2);
    }
}
