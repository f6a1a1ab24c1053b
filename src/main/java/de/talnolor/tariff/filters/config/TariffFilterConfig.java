package de.talnolor.tariff.filters.config;

import java.util.List;

/**
 * The tariff filters offered, in groups.
 */
public class TariffFilterConfig {

    public final List<List<TariffFilter>> filterGroups;

    public TariffFilterConfig(List<List<TariffFilter>> filterGroups) {
        this.filterGroups = filterGroups;
    }

    public List<List<TariffFilter>> getFilterGroups() {
        return filterGroups;
    }
}
