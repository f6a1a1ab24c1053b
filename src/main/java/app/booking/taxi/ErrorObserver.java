/*
 * Each delivered error event sets a fixed error string resource on the booking entry header view.
 */
package app.booking.taxi;

import androidx.lifecycle.Observer;
import de.talnolor.android.R;
import de.talnolor.tariff.xbook.ui.BookingEntryView;


public final class ErrorObserver<T> implements Observer {
    public final BookingEntryView view;

    public ErrorObserver(BookingEntryView bookingEntryView) {
        this.view = bookingEntryView;
    }

    @Override
    public void onChanged(Object obj) {
        String message = (String) obj;
        this.view.setError(R.string.haf_xbook_provider_taxi_deutschland);
    }
}
