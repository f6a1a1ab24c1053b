/*
 * Placeholder TariffSource held in StubRegistry and returned by StubConnection.getTariff. Its only
 * non-null value is the price, the shared StubNotice. Trips, key, notices, fare items and groups
 * are null, and it reports no messages.
 */
package app.stubs;

import de.talnolor.data.TariffProductData;

import app.model2.ConnectionGroup;
import app.model2.Identified;
import app.model2.Itinerary2;
import app.model2.Money;
import app.model2.Notice;
import app.model2.TariffSource;
import app.model2.TripGroup;

import java.util.Collection;
import java.util.List;

public class StubTariff implements TariffSource {
    @Override
    public TariffProductData getProductData(String str) {
        return null;
    }

    @Override
    public Itinerary2 getTrip() {
        return null;
    }

    @Override
    public Itinerary2 getOutwardTrip() {
        return null;
    }

    @Override
    public Itinerary2 getReturnTrip() {
        return null;
    }

    @Override
    public String getTariffKey() {
        return null;
    }

    @Override
    public Notice getMessage(int i) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    /**
     * Returns null rather than an empty list, unlike getRemarks in the journey stubs, so callers
     * must check for null before iterating.
     */
    @Override
    public List<Notice> getNotices() {
        return null;
    }

    @Override
    public List<Identified> getFareItems() {
        return null;
    }

    @Override
    public Money getPrice() {
        // Returns the shared StubNotice, whose amount and reduced amount are both 0.
        return StubRegistry.notice;
    }

    @Override
    public Collection<ConnectionGroup> getConnectionGroups() {
        return null;
    }

    @Override
    public Collection<TripGroup> getGroups() {
        return null;
    }
}
