package app.ticketing;

/**
 * A ticket sales library bundled with the app.
 */
public interface TicketLibrary {

    /** The library's maker; NONE when no library is present. */
    enum Provider {
        HANSECOM_HANDY_TICKET,
        NONE,
        BYTEMARK
    }

    Provider getProvider();

    /** Whether the library sells the product described by the tariff data. */
    boolean supportsProduct(String productData, String options);
}
