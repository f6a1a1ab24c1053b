package app.booking.taxi;

import de.talnolor.android.R;
import de.talnolor.tariff.xbook.ui.BookingEntryView;

import s.p.g0;

public final class ErrorObserver<T> implements g0 {
    public final BookingEntryView view;

    public ErrorObserver(BookingEntryView bookingEntryView) {
        this.view = bookingEntryView;
    }

    @Override
    public void a(Object obj) {
        String message = (String) obj;
        // The message text is not used; the view always shows the same provider error string.
        this.view.setError(R.string.haf_xbook_provider_taxi_deutschland);
    }
}
