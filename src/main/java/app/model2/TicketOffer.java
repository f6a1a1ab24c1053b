package app.model2;

import java.util.List;
import java.util.Map;

/**
 * Offer with price, validity, quantity, outward and return itineraries, and nested offers.
 */
public interface TicketOffer extends MessageSource {

    String getName();

    String getDescription();

    String getDetails();

    Money getPrice();

    int getValidity();

    Itinerary2 getItinerary();

    Itinerary2 getReturnItinerary();

    int getQuantity();

    Map<String, List<String>> getAttributes();

    Iterable<Offer> getOffers();

    List<Notice> getNotices();

    boolean isAvailable();
}
