/*
 * Handles dialog clicks for a TaxiBookingDetailsFragment, chosen by variant. One variant finishes
 * a booking cancellation in a coroutine launched on the view model's scope, and the other sets the
 * view model's cancellable value to false. Both take the view model from the fragment at click
 * time, not when the listener is built.
 */
package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;
import android.content.DialogInterface;

import app.booking.taxi.TaxiBookingDetailsFragment;
import app.booking.viewmodel.FinishBookingCancellationKt;
import app.ui.util.AppUiKt;

import de.talnolor.booking.viewmodel.TaxiBookingDetailsViewModel;


public final class DialogClickListener implements DialogInterface.OnClickListener {

    // selects which of the click actions below is performed
    public final int variant;
    public final Object target;

    public DialogClickListener(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    /**
     * Variant 0 passes finishBookingCancellation to AppUiKt.launch, variant 1 passes false to
     * cancellable, and any other variant throws NullPointerException.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int variant = this.variant;
        if (variant == 0) {
            TaxiBookingDetailsFragment taxiBookingDetailsFragment = (TaxiBookingDetailsFragment) this.target;
            int requestCode = TaxiBookingDetailsFragment.REQUEST_CODE;
            TaxiBookingDetailsViewModel viewModel = taxiBookingDetailsFragment.getTaxiViewModel();
            // The coroutine is tied to the view model's scope, not the fragment's, and is started
            // with an empty coroutine context and CoroutineStart.DEFAULT.
            AppUiKt.launchCoroutine(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> FinishBookingCancellationKt.finishBookingCancellation(viewModel, continuation));
        } else if (variant == 1) {
            TaxiBookingDetailsFragment taxiBookingDetailsFragment2 = (TaxiBookingDetailsFragment) this.target;
            int requestCode = TaxiBookingDetailsFragment.REQUEST_CODE;
            // The dialogInterface and which arguments are not read in either branch; setting
            // cancellable to FALSE is the only effect here.
            taxiBookingDetailsFragment2.getTaxiViewModel().cancellable.setValue(Boolean.FALSE);
        } else {
            throw null;
        }
    }
}
