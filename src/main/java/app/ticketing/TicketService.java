package app.ticketing;

/**
 * The ticket library as the settings screen sees it.
 */
public interface TicketService {

    /** Whether a ticket library is there to show settings for. */
    boolean isAvailable();

    void showSettings();
}
