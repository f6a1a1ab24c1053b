package app.tariff;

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
}
