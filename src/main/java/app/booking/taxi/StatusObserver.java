/*
 * Shows each new booking status in the entry header and keeps the previous status on the fragment,
 * so it can detect when a ride ends. When the status moves from a known non-ended state into
 * either ended state, it shows a dialog telling the user the ride has finished. The fragment's
 * stored status is then replaced by the new one.
 */
package app.booking.taxi;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;
import de.talnolor.android.R;
import de.talnolor.tariff.xbook.ui.BookingEntryView;

import app.booking.viewmodel.BookingState;


public final class StatusObserver<T> implements Observer {
    public final BookingEntryView view;
    public final TaxiBookingDetailsFragment fragment;

    public StatusObserver(BookingEntryView bookingEntryView, TaxiBookingDetailsFragment taxiBookingDetailsFragment) {
        this.view = bookingEntryView;
        this.fragment = taxiBookingDetailsFragment;
    }

    @Override
    public void onChanged(Object obj) {
        BookingState newStatus = (BookingState) obj;
        this.view.setStatus(newStatus);
        TaxiBookingDetailsFragment taxiFragment = this.fragment;
        BookingState oldStatus = taxiFragment.status;
        if (newStatus != null) {
            String newState = newStatus.name;
            if (newState != null) {
                boolean rideEnded = Intrinsics.areEqual(newState, "USAGE_ENDED")
                        || Intrinsics.areEqual(newState, "USAGE_ENDED_AND_PRICE_AVAILABLE");
                // A null previous status means no earlier state is known, for example the first
                // value this fragment receives, so no dialog is shown for it.
                if (rideEnded && oldStatus != null) {
                    String oldState = oldStatus.name;
                    // Announce the end of the ride only when the previous known state was not ended yet
                    if (oldState != null && !Intrinsics.areEqual(oldState, "USAGE_ENDED")
                            && !Intrinsics.areEqual(oldState, "USAGE_ENDED_AND_PRICE_AVAILABLE")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(taxiFragment.requireActivity());
                        builder.setTitle(taxiFragment.title);
                        builder.setMessage(R.string.haf_xbook_ride_ended);
                        builder.setPositiveButton(R.string.haf_xbook_error_ok, null);
                        builder.show();
                    }
                }
            }
        }
        // The new status is stored even when it is null, so a null resets detection and the next
        // ended state is not announced.
        this.fragment.status = newStatus;
    }
}
