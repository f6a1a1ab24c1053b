package app.core.ticketing;

import app.ticketing.TicketLibrary;

/**
 * Connects the tariff screens to the configured ticket library.
 */
public interface TicketingConnector {

    TicketLibrary.Provider getLibraryType();

    boolean canHandle(String productData, String options);
}
