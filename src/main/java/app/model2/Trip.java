/*
 * A bookable trip offer with a code, titles, an icon, seat counts, a price, fare groups, external
 * content and the sections it covers.
 */
package app.model2;

import java.util.Collection;

public interface Trip extends MessageSource {

    String getCode();

    String getTitle();

    String getDescription();

    String getIcon();

    int getSeatCount();

    int getFreeCount();

    Money getPrice();

    Collection<ConnectionGroup> getGroups();

    Itinerary2 getItinerary();

	Itinerary2 getExternalContent();

	Collection<ConnectionGroup> getFareSets();

	String getSubtitle();

	/** The connection sections the trip's fares cover, -1 when not given. */
	int getFromSectionIndex();

	int getToSectionIndex();
}
