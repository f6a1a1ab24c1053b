package app.core.hci.request.filter;

import java.util.List;
import java.util.Map;

import app.request.connection.ConnectionProduct;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;

/** The journey filters of a trip search, from a request's products and options. */
public final class HciRequestBuilder {

    private HciRequestBuilder() {
    }

    /** A product filter (PROD, BIT) with the request's product bits, when it names products. */
    public static void appendTypeFilters(List<HCIJourneyFilter> filters, ConnectionProduct product) {
        if (product.products == null || product.products.isEmpty()) {
            return;
        }
        HCIJourneyFilter filter = new HCIJourneyFilter();
        filter.setType(HCIJourneyFilterType.PROD);
        filter.setMode(HCIJourneyFilterMode.BIT);
        filter.setValue(product.products);
        filters.add(filter);
    }

    /**
     * The filters of base first (when given), then one filter per request option that has a value and a
     * handler in handlers.
     */
    public static void appendOptionFilters(List<HCIJourneyFilter> filters, List<HCIJourneyFilter> base, ConnectionProduct product,
                                           Map<String, HciOptionHandler> handlers) {
        if (base != null) {
            filters.addAll(base);
        }
        if (handlers == null) {
            return;
        }
        for (Map.Entry<String, Object> option : product.getOptions().entrySet()) {
            HciOptionHandler handler = handlers.get(option.getKey());
            if (handler != null && option.getValue() != null) {
                filters.add(handler.createFilter(String.valueOf(option.getValue())));
            }
        }
    }
}
