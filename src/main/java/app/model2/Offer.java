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

    Map<String, List<String>> getAttributes();

    Itinerary2 getItinerary();

    boolean isBookable();
}
