package app.tariff;

import de.talnolor.tariff.filters.config.TariffFilter;

/**
 * Told when the user picks another value of a tariff filter.
 */
public interface TariffFilterCallback {

    void onFilterChanged(TariffFilter filter, int selectedIndex);
}
