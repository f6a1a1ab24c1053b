/*
 * Shows a short snackbar with a fixed taxi booking error text for each error event; the event's
 * own string is not shown.
 */
package app.booking.taxi;

import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;

public final class ErrorSnackbarObserver<T> implements Observer<String> {
    public final View snackbarView;
    public final TaxiBookingFragment fragment;

    public ErrorSnackbarObserver(View view, TaxiBookingFragment taxiBookingFragment) {
        this.snackbarView = view;
        this.fragment = taxiBookingFragment;
    }

    @Override
    public final void onChanged(String str) {
        // -1 is Snackbar.LENGTH_SHORT.
        Snackbar snackbar = Snackbar.make(this.snackbarView, fragment.getResources().getString(R.string.haf_xbook_taxi_book_error), -1);
        snackbar.show();
    }
}
