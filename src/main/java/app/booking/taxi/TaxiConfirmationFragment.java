/*
 * Builds a taxi confirmation screen. It inflates the layout and fills two booking status views
 * with the fixed states OFFERED and APPROACHING. Its button replaces this screen with a new
 * booking details screen.
 */
package app.booking.taxi;

import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.core.booking.status.BookingStatusBinder;
import app.core.screen.BaseScreen;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.booking.ui.BookingStatusView;


public final class TaxiConfirmationFragment extends BaseScreen {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_taxi_booking_confirmation, container, false);

        /* Set up the booking status 1. */
        View statusView1 = view.findViewById(de.talnolor.common.R.id.text_xbook_taxi_confirmation_state1);
        // Throws if the layout lacks this view, and the cast below then requires it to be a
        // BookingStatusView.
        Intrinsics.checkNotNullExpressionValue(statusView1, "view.findViewById(R.id.t…taxi_confirmation_state1)");
        BookingStatusView bookingStatusView1 = (BookingStatusView) statusView1;
        // Only the status string is given; the other two binder arguments are null, so the view
        // shows the OFFERED state alone.
        new BookingStatusBinder(bookingStatusView1).bind(null, "OFFERED", null);

        /* Set up the booking status 2. */
        View statusView2 = view.findViewById(de.talnolor.common.R.id.text_xbook_taxi_confirmation_state2);
        Intrinsics.checkNotNullExpressionValue(statusView2, "view.findViewById(R.id.t…taxi_confirmation_state2)");
        BookingStatusView bookingStatusView2 = (BookingStatusView) statusView2;
        // Same binding for the second view, with the status set to APPROACHING.
        new BookingStatusBinder(bookingStatusView2).bind(null, "APPROACHING", null);

        /* Set up the button. */
        Button button = view.findViewById(de.talnolor.common.R.id.text_xbook_taxi_confirmation_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Every click creates a new details screen with no arguments passed to it.
                final TaxiBookingDetailsFragment fragment = new TaxiBookingDetailsFragment();
                // goBack runs first, so this confirmation screen is left before the details screen
                // is pushed.
                TaxiConfirmationFragment.this.getNavigation().goBack();
                // The value 7 is passed to pushScreen as given; SearchClickListener passes the
                // same value when it opens its map search screens.
                getNavigation().pushScreen(fragment, null, 7);
            }
        });
        return view;
    }
}
