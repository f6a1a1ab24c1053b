/*
 * One listener class serves three views of TaxiBookingFragment, picked by index: 0 focuses the
 * origin input, 1 focuses the destination input, and 2 sends the order request through the
 * fragment's taxi view model.
 */
package app.booking.taxi;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public final int index;
    public final Object owner;

    public ClickListener(int i, Object obj) {
        this.index = i;
        this.owner = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // The owner must be a TaxiBookingFragment, or the cast throws.
                TaxiBookingFragment.applyExpandedState((TaxiBookingFragment) this.owner, true);
                return;
            case 1:
                TaxiBookingFragment.applyExpandedState((TaxiBookingFragment) this.owner, false);
                return;
            case 2:
                TaxiBookingFragment fragment = (TaxiBookingFragment) this.owner;
                fragment.getTaxiViewModel().performOrderRequest();
                return;
            default:
                // Any other index throws a NullPointerException, as throw null does.
                throw null;
        }
    }
}
