package app.model2;

import de.talnolor.data.TariffProductData;
import java.util.Collection;
import java.util.List;

public interface TariffSource {

    TariffProductData getProductData(String str);

    Itinerary2 getTrip();

    Itinerary2 getOutwardTrip();

    Itinerary2 getReturnTrip();

    String getTariffKey();

    Notice getMessage(int i);

    int getMessageCount();

    List<Notice> getNotices();

    List<Identified> getFareItems();

    Money getPrice();

    Collection<ConnectionGroup> getConnectionGroups();

    Collection<TripGroup> getGroups();
}
