package app.ticketing;

import android.app.Activity;

/**
 * Opens tariffs in the configured ticket library.
 */
public interface TicketLibraryConnector {

    void showTariff(Activity activity, String productData);
}
