package app.booking.viewmodel;

public final class ServiceLambda extends w.t.c.k implements w.t.b.a {
    public final BookingRepository repository;

    public ServiceLambda(BookingRepository bookingRepository) {
        super(0);
        this.repository = bookingRepository;
    }

    /**
     * Each call builds a fresh paging source over the same service.
     */
    @Override
    public Object d() {
        return new BookingListPagingSource(this.repository.service, 10);
    }
}
