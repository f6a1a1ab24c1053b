/*
 * Holds the BookingService that other booking code reads, such as ServiceLambda building paging
 * sources from it. The constructor rejects a null service, and Companion carries no members.
 */
package app.booking.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import de.talnolor.booking.service.BookingService;


public final class BookingRepository {
    public static final Companion Companion = new Companion(null);
    public final BookingService service;

    public BookingRepository(BookingService service) {
        Intrinsics.checkNotNullParameter(service, "service");
        this.service = service;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
