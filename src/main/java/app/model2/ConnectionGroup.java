package app.model2;

import java.util.List;

/**
 * Named offer group with icon, minimum age, ticket offers and notices.
 */
public interface ConnectionGroup extends MessageSource {

    public String getName();

    public String getDescription();

    public String getIconName();

    int getFromConSection();

    Iterable<TicketOffer> getFares();

    int getToConSection();

    List<Notice> getMessages();

	/** Whether a fare of the set gives only a lowest ("from") price. */
	default boolean isPriceFrom() {
		Iterable<TicketOffer> fares = getFares();
		if (fares != null) {
			for (TicketOffer fare : fares) {
				if (fare.getFromPrice()) {
					return true;
				}
			}
		}
		return false;
	}
}
