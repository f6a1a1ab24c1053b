package app.booking.taxi;

import android.view.View;

import de.talnolor.booking.viewmodel.TierBookingViewModel;

/**
 * Listener for the buttons "Book", "Back" and "Flash Lights"
 * The model is only used for book and flash, the fragment only for back.
 */
public final class TierButtonListener implements View.OnClickListener {

    /**
     * One of the three actions implemented below.
     */
    public final int action;
    /**
     * Holds a TierBookingViewModel for actions 1 and 2, or a TierBookingFragment for action 0. A
     * mismatch fails with ClassCastException on click.
     */
    public final Object model;

    /**
     * Constructor for listener.
     * @param action Action to perform on click
     * @param model Model or fragment to run action on;
     */
    public TierButtonListener(int action, Object model) {
        this.action = action;
        this.model = model;
    }


    /**
     * Starts order request for button book.
     * Navigates back for button back.
     * Informs backend to flash vehicle lights for button flash lights.
     *
     * @param v view
     */

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ((TierBookingFragment)model).close();
                break;
            case 1:
                ((TierBookingViewModel)model).performOrderRequest();
                break;
            case 2:
                ((TierBookingViewModel)model).flash();
                break;
            // Any other action code throws a NullPointerException on click.
            default:
                throw null;
        }
    }

}
