package app.model2;

import java.util.List;
import java.util.Map;

/**
 * Single offer with id, code, price, attributes and itinerary.
 */
public interface Offer {

    String getId();

    String getName();

    String getDescription();

    String getCode();

    String getDetails();

    Money getPrice();

    Map<String, List<String>> getFilterProperties();

    Itinerary2 getExternalContent();

	/** The text of the buy button, null for the default. */
	String getBuyText();

	/** The link of the offer (before external contents), or null. */
	String getLinkContent();

    boolean isBookable();
}
