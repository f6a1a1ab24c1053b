/*
 * Pushes each new order into the entry header and copies it into the navigation view model. A
 * recreated view can then restore the order from there instead of reloading it.
 */
package app.booking.taxi;

import androidx.lifecycle.Observer;
import de.talnolor.tariff.xbook.ui.BookingEntryView;

import app.booking.viewmodel.NavigationViewModel;
import app.booking.viewmodel.OrderState;


public final class OrderObserver<T> implements Observer {
    public final BookingEntryView view;
    public final TaxiBookingDetailsFragment fragment;

    public OrderObserver(BookingEntryView bookingEntryView, TaxiBookingDetailsFragment taxiBookingDetailsFragment) {
        this.view = bookingEntryView;
        this.fragment = taxiBookingDetailsFragment;
    }

    @Override
    public void onChanged(Object obj) {
        OrderState order = (OrderState) obj;
        BookingEntryView bookingEntryView = this.view;
        bookingEntryView.setOrder(order);
        NavigationViewModel viewModel = this.fragment.getViewModel();
        viewModel.currentOrder = order;
        // A null order still clears the navigation's current order, but the stored order number
        // keeps its previous value.
        if (order != null) {
            viewModel.setOrderNumber(order.orderNumber);
        }
    }
}
