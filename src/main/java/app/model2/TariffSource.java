/*
 * Read-only view of a tariff: product data by key, linked external and alternative content,
 * messages, fare items, price and fare or trip groupings.
 */
package app.model2;

import de.talnolor.data.TariffProductData;
import java.util.Collection;
import java.util.List;

public interface TariffSource {

    TariffProductData getProductData(String str);

    Itinerary2 getExternalContent();

    Itinerary2 getAlternativeContent();

    /** The link of a location tariff. */
    Itinerary2 getLinkData();

    String getTariffKey();

    Notice getMessage(int i);

    int getMessageCount();

    List<Notice> getMessages();

    List<Identified> getFareItems();

    Money getPrice();

    Collection<ConnectionGroup> getFareSets();

    Collection<TripGroup> getTripGroups();

    /**
     * By default the total is the same value as getPrice; implementations can override it.
     */
    default Money getTotalPrice() {
        return getPrice();
    }

    /** The tariff's reference in the ticket shop. */
    String getShopReference();

    /**
     * By default the tariff groups are the trip groups from getTripGroups.
     */
    default Collection<TripGroup> getTariffGroups() {
        return getTripGroups();
    }
}
