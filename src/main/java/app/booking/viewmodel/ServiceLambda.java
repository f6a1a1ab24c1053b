/*
 * Supplies a new BookingListPagingSource on each invoke, built from the repository's service with
 * the argument 10, so every call returns a separate instance.
 */
package app.booking.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServiceLambda extends Lambda implements Function0 {
    public final BookingRepository repository;

    public ServiceLambda(BookingRepository bookingRepository) {
        super(0);
        this.repository = bookingRepository;
    }

    @Override
    public Object invoke() {
        return new BookingListPagingSource(this.repository.service, 10);
    }
}
