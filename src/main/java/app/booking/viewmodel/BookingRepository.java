package app.booking.viewmodel;

import de.talnolor.booking.service.BookingService;

import w.t.c.f_2;
import w.t.c.j;

/**
 * Holds the service that ServiceLambda hands to each new BookingListPagingSource.
 */
public final class BookingRepository {
    public static final Companion Companion = new Companion(null);
    public final BookingService service;

    public BookingRepository(BookingService service) {
        j.e(service, "service");
        this.service = service;
    }

    /**
     * Has no members.
     */
    public static final class Companion {
        public Companion(f_2 defaultConstructorMarker) {
        }
    }
}
