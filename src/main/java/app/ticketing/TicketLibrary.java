package app.ticketing;

import android.app.Activity;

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

    /** Opens the library's purchase screen for the product. */
    void showTariff(Activity activity, String productData);

    /** Opens the library's own settings. */
    void showSettings();
}
