/*
 * Opens a booking error dialog each time the observed value changes. The value itself is ignored:
 * the dialog is built from the view model, using the fragment's context.
 */
package app.booking.taxi;

import android.app.AlertDialog;
import android.content.Context;

import androidx.lifecycle.Observer;

import de.talnolor.booking.viewmodel.TierBookingViewModel;

import app.ui.util.AppUiKt;

public final class ErrorDialogObserver<T> implements Observer {
    public final TierBookingViewModel model;
    public final TierBookingFragment fragment;

    @Override
    public void onChanged(Object o) {
        Context context = fragment.requireContext();

        AlertDialog dialog = AppUiKt.displayBookingError(context, model);
        // No dialog is shown when the helper returns null.
        if (dialog != null) {
            dialog.show();
        }
    }

    public ErrorDialogObserver(TierBookingViewModel model, TierBookingFragment fragment) {
        this.model = model;
        this.fragment = fragment;
    }
}
