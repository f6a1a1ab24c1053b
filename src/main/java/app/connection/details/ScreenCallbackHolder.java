package app.connection.details;

import app.tariff.TariffCallback;

/**
 * Keeps a reference to the connection overview screen.
 */
public final class ScreenCallbackHolder implements TariffCallback {
    /**
     * Set once at construction; the class adds no callback methods of its own.
     */
    public final ConnectionOverviewScreen screen;

    public ScreenCallbackHolder(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }
}
