/*
 * Runs when the dialog is cancelled and writes false to the fragment's view model dialogVisible
 * flag, so anything observing it sees the dialog as closed.
 */
package app.booking.taxi;

import android.content.DialogInterface;

public final class BookingCancelListener implements DialogInterface.OnCancelListener {
    public final TaxiBookingDetailsFragment fragment;

    public BookingCancelListener(TaxiBookingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.fragment.getViewModel().dialogVisible.setValue(false);
    }
}
