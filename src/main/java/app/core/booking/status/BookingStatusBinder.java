package app.core.booking.status;

import de.talnolor.booking.ui.BookingStatusView;

/** Puts a booking's state on a BookingStatusView: the provider's description, else the state name, with its detail. */
public final class BookingStatusBinder {
    public final BookingStatusView view;

    public BookingStatusBinder(BookingStatusView view) {
        this.view = view;
    }

    public void bind(String description, String status, String detail) {
        String text = description != null ? description : status;
        view.setText(detail != null && text != null ? text + "\n" + detail : text != null ? text : detail);
    }
}
