package de.talnolor.hci.handler.options;

import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;

/**
 * Turns one request option (raw haf_hci_connection_options: option key to handler) into a
 * journey filter of the trip search.
 */
public class HciOptionHandler {
    public HCIJourneyFilterType type;
    public HCIJourneyFilterMode mode;
    public String meta;

    public HCIJourneyFilter createFilter(String value) {
        HCIJourneyFilter filter = new HCIJourneyFilter();
        filter.setType(type);
        filter.setMode(mode != null ? mode : HCIJourneyFilterMode.INC);
        filter.setMeta(meta);
        filter.setValue(value);
        return filter;
    }
}
