package app.booking.taxi;

import android.widget.Button;

import s.p.g0;

/**
 * Each new hotline number replaces the button's click listener and the number used by the call
 * action.
 */
public final class ConfirmButtonObserver<T> implements g0 {
    public final Button button;
    public final TaxiBookingDetailsFragment fragment;

    public ConfirmButtonObserver(Button button, TaxiBookingDetailsFragment taxiBookingDetailsFragment) {
        this.button = button;
        this.fragment = taxiBookingDetailsFragment;
    }

    @Override
    public void a(Object obj) {
        String hotline = (String) obj;
        this.button.setOnClickListener(new CopyTextClickListener(this, hotline));
        this.fragment.setPhoneNumber(hotline);
    }
}
