package app.core.ticketing;

import de.talnolor.app.MainConfig;

/**
 * The ticketing system the app is configured with (config TICKETING_SYSTEM: 1 or 4 a ticket
 * library, 2 the EOS mobile shop, anything else none).
 */
public enum ServiceFeature {
    NO,
    LIB,
    EOS;

    public static ServiceFeature fromConfig(int ticketingSystem) {
        switch (ticketingSystem) {
            case 1:
            case 4:
                return LIB;
            case 2:
                return EOS;
            default:
                return NO;
        }
    }

    /** Whether this is the configured ticketing system. */
    public boolean isTicketingSystem() {
        return this == fromConfig(MainConfig.instance.getInt("TICKETING_SYSTEM", 0));
    }
}
