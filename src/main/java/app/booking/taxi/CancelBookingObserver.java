/*
 * One observer class serves two cancellation streams of the taxi details fragment, selected by the
 * index given at construction. Index 0 reacts to the outcome of a cancellation by showing a
 * success or failure message. Index 1 reacts to whether cancelling is allowed: it either asks the
 * user to confirm in a dialog or says that cancellation is not possible.
 */
package app.booking.taxi;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;
import de.talnolor.common.R;

import unnamed.DialogClickListener;


public final class CancelBookingObserver<T> implements Observer {
    public final int index;
    public final Object fragment;

    public CancelBookingObserver(int i, Object obj) {
        this.index = i;
        this.fragment = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.index) {
            case 0:
                Boolean cancelled = (Boolean) obj;
                // The outcome must be non-null; a null value fails this check with an exception
                // before any message is shown.
                Intrinsics.checkNotNullExpressionValue(cancelled, "it");
                if (cancelled.booleanValue()) {
                    ((TaxiBookingDetailsFragment) this.fragment).showMessage(R.string.haf_xbook_cancel_taxi_booking_succeed);
                    return;
                } else {
                    ((TaxiBookingDetailsFragment) this.fragment).showMessage(R.string.haf_xbook_cancel_taxi_booking_failed);
                    return;
                }
            case 1:
                Boolean confirmation = (Boolean) obj;
                // areEqual accepts null, so a null value matches neither TRUE nor FALSE and falls
                // through without a dialog or a message.
                if (Intrinsics.areEqual(confirmation, Boolean.TRUE)) {
                    TaxiBookingDetailsFragment taxiFragment = (TaxiBookingDetailsFragment) this.fragment;
                    AlertDialog.Builder builder = new AlertDialog.Builder(taxiFragment.requireActivity());
                    builder.setMessage(R.string.haf_xbook_cancel_taxi_booking_confirmation_message);
                    builder.setPositiveButton(R.string.haf_xbook_cancel_taxi_booking, new DialogClickListener(0, taxiFragment));
                    builder.setNegativeButton(de.talnolor.android.R.string.haf_back, new DialogClickListener(1, taxiFragment));
                    // Dismissing the dialog without pressing a button goes to this listener
                    // instead of either button listener.
                    BookingCancelListener listener = new BookingCancelListener(taxiFragment);
                    builder.setOnCancelListener(listener);
                    builder.show();
                    return;
                } else if (Intrinsics.areEqual(confirmation, Boolean.FALSE)) {
                    ((TaxiBookingDetailsFragment) this.fragment).showMessage(R.string.haf_xbook_cancel_taxi_booking_not_possible);
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
