package app.tariff;

import app.request.connection.ConnectionProduct;

import de.talnolor.data.Location;

/**
 * The tariff screen opened for a location.
 */
public class TariffRequest extends TariffOverviewScreen {

    public TariffRequest() {
    }

    public TariffRequest(Location location) {
        super(location);
    }

    /** What the search asked for; params is set when the search form started it. */
    public static final class SearchParams {
        public final app.core.data.request.tariff.TariffRequest request;
        public boolean params;

        public SearchParams(app.core.data.request.tariff.TariffRequest request) {
            this.request = request;
        }
    }

    public SearchParams searchParams;

    /** The tariffs of a trip from the request's start to its target at its date. */
    public TariffRequest(app.core.data.request.tariff.TariffRequest request) {
        this.searchParams = new SearchParams(request);
        this.requestParams = new ConnectionProduct(request.start, request.target, request.date);
        setTitle(request.name);
    }
}
