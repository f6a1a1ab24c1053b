package app.booking.taxi;

import de.talnolor.common.R;

import unnamed.DialogClickListener;

import s.p.g0;

/**
 * Index 0 receives the result of a cancellation, index 1 whether cancelling may be offered.
 */
public final class CancelBookingObserver<T> implements g0 {
    public final int index;
    public final Object fragment;

    public CancelBookingObserver(int i, Object obj) {
        this.index = i;
        this.fragment = obj;
    }

    @Override
    public final void a(Object obj) {
        switch (this.index) {
            case 0:
                Boolean cancelled = (Boolean) obj;
                w.t.c.j.d(cancelled, "it");
                if (cancelled.booleanValue()) {
                    ((TaxiBookingDetailsFragment) this.fragment).showMessage(R.string.haf_xbook_cancel_taxi_booking_succeed);
                    return;
                } else {
                    ((TaxiBookingDetailsFragment) this.fragment).showMessage(R.string.haf_xbook_cancel_taxi_booking_failed);
                    return;
                }
            case 1:
                Boolean confirmation = (Boolean) obj;
                // TRUE asks the user to confirm, FALSE reports that cancelling is not possible,
                // null shows nothing.
                if (w.t.c.j.a(confirmation, Boolean.TRUE)) {
                    TaxiBookingDetailsFragment taxiFragment = (TaxiBookingDetailsFragment) this.fragment;
                    s.b.a.e.a builder = new s.b.a.e.a(taxiFragment.requireActivity());
                    builder.e(R.string.haf_xbook_cancel_taxi_booking_confirmation_message);
                    builder.l(R.string.haf_xbook_cancel_taxi_booking, new DialogClickListener(0, taxiFragment));
                    builder.g(de.talnolor.android.R.string.haf_back, new DialogClickListener(1, taxiFragment));
                    BookingCancelListener listener = new BookingCancelListener(taxiFragment);
                    builder.a.n = listener;
                    builder.r();
                    return;
                } else if (w.t.c.j.a(confirmation, Boolean.FALSE)) {
                    ((TaxiBookingDetailsFragment) this.fragment).showMessage(R.string.haf_xbook_cancel_taxi_booking_not_possible);
                    return;
                }
                return;
            default:
                // Any other index throws a NullPointerException.
                throw null;
        }
    }
}
