/*
 * Runs one of two actions on a taxi booking details fragment when clicked, chosen by the integer
 * given at construction. Kind 0 reloads the booking data, and kind 1 starts cancelling the booking
 * on the view model's coroutine scope.
 */
package app.booking.taxi;

import androidx.lifecycle.ViewModelKt;
import android.view.View;

import de.talnolor.booking.viewmodel.TaxiBookingDetailsViewModel;

import app.booking.viewmodel.StartBookingCancellationKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Object fragment;

    public ButtonClickListener(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }

    @Override
    public final void onClick(View view) {
        // Only kinds 0 and 1 are handled; any other value throws a NullPointerException on click.
        switch (this.kind) {
            case 0:
                TaxiBookingDetailsFragment.refreshData((TaxiBookingDetailsFragment) this.fragment);
                return;
            case 1:
                TaxiBookingDetailsFragment taxiFragment = (TaxiBookingDetailsFragment) this.fragment;
                TaxiBookingDetailsViewModel viewModel = taxiFragment.getTaxiViewModel();
                // Because this is launched in the view model's scope, the cancellation is tied to
                // the view model's lifetime rather than the view's, so destroying the view does
                // not stop it.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> StartBookingCancellationKt.startBookingCancellation(viewModel, continuation));
                return;
            default:
                throw null;
        }
    }
}
