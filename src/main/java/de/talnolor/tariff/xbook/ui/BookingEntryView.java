/*
 * Vertical view that shows a booking's order number above a status view. setOrder fills the title,
 * while setStatus and setError pass the booking state to a BookingStatusBinder that drives the
 * status view created in the constructor.
 */
package de.talnolor.tariff.xbook.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.booking.viewmodel.BookingState;
import app.booking.viewmodel.OrderState;
import app.core.booking.status.BookingStatusBinder;
import de.talnolor.booking.ui.BookingStatusView;

/** Header entry of a booking: its order number and the state of the booking. */
public class BookingEntryView extends LinearLayout {
    private final TextView titleView;
    /**
     * Wraps the status view built in the constructor; all status changes in this view go through
     * it.
     */
    private final BookingStatusBinder statusBinder;

    public BookingEntryView(Context context) {
        this(context, null);
    }

    public BookingEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        addView(titleView);
        BookingStatusView statusView = new BookingStatusView(context);
        addView(statusView);
        statusBinder = new BookingStatusBinder(statusView);
    }

    public void setOrder(OrderState order) {
        // With no order or no number the title is cleared, otherwise the number is put into the
        // booking-number string resource.
        titleView.setText(order == null || order.orderNumber == null ? null
                : getContext().getString(de.talnolor.booking.R.string.haf_xbook_booking_number, order.orderNumber));
    }

    public void setStatus(BookingState status) {
        if (status == null) {
            // A null status clears the status view by binding three nulls.
            statusBinder.bind(null, null, null);
        } else {
            statusBinder.bind(status.description, status.name, status.detail);
        }
    }

    /** Shows that the booking of this provider could not be loaded. */
    public void setError(int providerNameRes) {
        // The title shows the provider's name in place of an order number, and the status shows
        // the network-error state's name with no description or detail.
        titleView.setText(providerNameRes);
        statusBinder.bind(null, BookingState.NETWORK_ERROR.name, null);
    }
}
