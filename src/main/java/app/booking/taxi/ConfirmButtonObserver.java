/*
 * Whenever the hotline value changes, this replaces the hotline button's click handler with one
 * that holds the new value and registers that value as a call action on the fragment.
 */
package app.booking.taxi;

import androidx.lifecycle.Observer;
import android.widget.Button;


public final class ConfirmButtonObserver<T> implements Observer {
    public final Button button;
    public final TaxiBookingDetailsFragment fragment;

    public ConfirmButtonObserver(Button button, TaxiBookingDetailsFragment taxiBookingDetailsFragment) {
        this.button = button;
        this.fragment = taxiBookingDetailsFragment;
    }

    @Override
    public void onChanged(Object obj) {
        String hotline = (String) obj;
        this.button.setOnClickListener(new CopyTextClickListener(this, hotline));
        this.fragment.addCallAction(hotline);
    }
}
