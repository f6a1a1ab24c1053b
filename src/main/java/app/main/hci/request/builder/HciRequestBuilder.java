/*
 * Writes one connection request into a trip search. Places come from an optional base search and
 * are then overridden by the product's start, target and vias where it has them. The outward date
 * and time, the direction flag, and the passlist and tariff switches follow.
 */
package app.main.hci.request.builder;

import app.model2.JourneyTime;
import app.request.connection.ConnectionProduct;
import app.request.hci.HciRequestFactory;
import app.util.HciProfile;

import de.talnolor.data.Location;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Fills the trip search part of a request (places, time, direction, passlist, tariff) from a connection request. */
public class HciRequestBuilder {
    public final HciProfile profile;
    public final Map<String, HciOptionHandler> optionHandlers;
    public final boolean withTariff;

    public HciRequestBuilder(HciProfile profile, Map<String, HciOptionHandler> optionHandlers, boolean withTariff) {
        this.profile = profile;
        this.optionHandlers = optionHandlers;
        this.withTariff = withTariff;
    }

    /** Fills the search from the product; a given base search is copied first. */
    public void fill(HCIServiceRequest_TripSearch base, HCIServiceRequest_TripSearch search, ConnectionProduct product) {
        // Copying first lets the product's places replace the base ones; a product without a start
        // keeps the base departure.
        if (base != null) {
            search.setDepLocL(base.getDepLocL());
            search.setArrLocL(base.getArrLocL());
            search.setViaLocL(base.getViaLocL());
        }
        if (product.start != null) {
            search.setDepLocL(HciRequestFactory.locations(product.start));
        }
        if (product.target != null) {
            search.setArrLocL(HciRequestFactory.locations(product.target));
        }
        List<HCILocation> vias = new ArrayList<>();
        // The vias must be non-null; an empty list keeps the base vias, or leaves none set when
        // there is no base.
        for (Location via : product.vias) {
            vias.add(HciRequestFactory.toHciLocation(via));
        }
        if (!vias.isEmpty()) {
            search.setViaLocL(vias);
        }
        JourneyTime time = product.date != null ? product.date : new JourneyTime();
        // Formatted with Locale.ROOT so the digits stay ASCII; a time of 14:05:09 gives the
        // outTime "140509".
        search.setOutDate(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(time.toDate()));
        search.setOutTime(new SimpleDateFormat("HHmmss", Locale.ROOT).format(time.toDate()));
        search.setOutFrwd(product.timeIsDeparture);
        // The passlist is always requested; the tariff is requested only when the builder was made
        // with withTariff.
        search.setGetPasslist(true);
        search.setGetTariff(withTariff);
    }
}
