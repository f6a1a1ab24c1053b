/*
 * A ticket fare with names, a price, the connection sections it covers, external content, filters,
 * the tickets it offers and notices.
 */
package app.model2;

import java.util.List;
import java.util.Map;

public interface TicketOffer extends MessageSource {

    String getName();

    String getDescription();

    String getDetails();

    Money getPrice();

    int getFromConSection();

    Itinerary2 getExternalContent();

    Itinerary2 getInfoExternalContent();

    int getToConSection();

    Map<String, List<String>> getFilterProperties();

    Iterable<Offer> getTickets();

    List<Notice> getMessages();

    boolean getFromPrice();

	/**
	 * A price counts as visible whenever one is present.
	 */
	default boolean isPriceVisible() {
		return getPrice() != null;
	}
}
