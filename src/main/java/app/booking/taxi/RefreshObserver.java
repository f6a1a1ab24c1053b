package app.booking.taxi;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.tariff.xbook.ui.BookingEntryView;

import app.core.util.ViewUtils;

import s.p.g0;

public final class RefreshObserver<T> implements g0 {
    public final SwipeRefreshLayout layout;
    public final BookingEntryView view;

    public RefreshObserver(SwipeRefreshLayout swipeRefreshLayout, BookingEntryView bookingEntryView) {
        this.layout = swipeRefreshLayout;
        this.view = bookingEntryView;
    }

    @Override
    public void a(Object obj) {
        // TRUE shows the spinner and hides the entry view; FALSE or null stops the spinner and
        // shows the entry.
        Boolean it = (Boolean) obj;
        SwipeRefreshLayout swipeRefreshLayout = this.layout;
        w.t.c.j.d(swipeRefreshLayout, "swipeRefreshLayout");
        Boolean bool = Boolean.TRUE;
        swipeRefreshLayout.setRefreshing(w.t.c.j.a(it, bool));
        ViewUtils.setVisible(this.view, w.t.c.j.a(it, bool) ^ true, 0, 2);
    }
}
