/*
 * Wraps the first TicketLibrary found through ServiceLoader at construction and passes tariff
 * display, settings and product checks on to it. Without one, each call does nothing or answers as
 * unavailable, so callers use isAvailable or the provider instead of null checks.
 */
package app.core.ticketing.lib;

import android.app.Activity;

import app.core.ticketing.TicketingConnector;
import app.ticketing.TicketLibrary;
import app.ticketing.TicketLibraryConnector;
import app.ticketing.TicketService;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Connector for a bundled ticket library (TICKETING_SYSTEM 4). The library registers itself as a
 * TicketLibrary service; without one nothing is sold and the provider reads NONE.
 */
public class LibTicketingConnector implements TicketingConnector, TicketLibraryConnector, TicketService {

    /**
     * Set once in the constructor; null when no library implementation is registered.
     */
    public final TicketLibrary library;

    public LibTicketingConnector() {
        // Only the first registered library is used, and any further ones are ignored.
        Iterator<TicketLibrary> libraries = ServiceLoader.load(TicketLibrary.class).iterator();
        this.library = libraries.hasNext() ? libraries.next() : null;
    }

    @Override
    public TicketLibrary.Provider getLibraryType() {
        return library != null ? library.getProvider() : TicketLibrary.Provider.NONE;
    }

    @Override
    public boolean canHandle(String productData, String options) {
        // Without a library, no product can be handled, whatever its data or options.
        return library != null && library.supportsProduct(productData, options);
    }

    @Override
    public void showTariff(Activity activity, String productData) {
        if (library != null) {
            library.showTariff(activity, productData);
        }
    }

    @Override
    public void showSettings() {
        if (library != null) {
            library.showSettings();
        }
    }

    @Override
    public boolean isAvailable() {
        return library != null;
    }
}
