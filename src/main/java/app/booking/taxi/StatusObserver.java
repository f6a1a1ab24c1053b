package app.booking.taxi;

import de.talnolor.android.R;
import de.talnolor.tariff.xbook.ui.BookingEntryView;

import app.booking.viewmodel.BookingState;

import s.p.g0;

/**
 * Shows each booking status and opens a ride-ended dialog when the state moves into one of the two
 * ended states.
 */
public final class StatusObserver<T> implements g0 {
    public final BookingEntryView view;
    public final TaxiBookingDetailsFragment fragment;

    public StatusObserver(BookingEntryView bookingEntryView, TaxiBookingDetailsFragment taxiBookingDetailsFragment) {
        this.view = bookingEntryView;
        this.fragment = taxiBookingDetailsFragment;
    }

    @Override
    public void a(Object obj) {
        BookingState newStatus = (BookingState) obj;
        this.view.setStatus(newStatus);
        TaxiBookingDetailsFragment taxiFragment = this.fragment;
        BookingState oldStatus = taxiFragment.status;
        if (newStatus != null) {
            String newState = newStatus.state;
            if (newState != null) {
                boolean rideEnded = w.t.c.j.a(newState, "USAGE_ENDED")
                        || w.t.c.j.a(newState, "USAGE_ENDED_AND_PRICE_AVAILABLE");
                // No dialog for the first status this fragment sees, so opening a booking that has
                // already ended stays silent.
                if (rideEnded && oldStatus != null) {
                    String oldState = oldStatus.state;
                    // Announce the end of the ride only when the previous known state was not ended yet
                    if (oldState != null && !w.t.c.j.a(oldState, "USAGE_ENDED")
                            && !w.t.c.j.a(oldState, "USAGE_ENDED_AND_PRICE_AVAILABLE")) {
                        s.b.a.e.a builder = new s.b.a.e.a(taxiFragment.requireActivity());
                        builder.a.d = taxiFragment.title;
                        builder.e(R.string.haf_xbook_ride_ended);
                        builder.l(R.string.haf_xbook_error_ok, null);
                        builder.r();
                    }
                }
            }
        }
        // Stored even when null, so a null status followed by an ended one shows no dialog.
        this.fragment.status = newStatus;
    }
}
