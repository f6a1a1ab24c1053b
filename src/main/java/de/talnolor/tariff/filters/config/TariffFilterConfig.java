package de.talnolor.tariff.filters.config;

import app.tariff.TariffBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    /**
     * The filters the fares carry (their filter properties: key to the values a fare is valid
     * for), in one group: each key with its values in the order the fares name them, the first
     * being the default.
     */
    public static TariffFilterConfig fromFareSets(List<TariffBuilder.FareSet> fareSets) {
        Map<String, List<String>> values = new LinkedHashMap<>();
        for (TariffBuilder.FareSet set : fareSets) {
            for (TariffBuilder.TariffFare fare : set.fares) {
                for (Map.Entry<String, List<String>> attribute : fare.attributes.entrySet()) {
                    List<String> known = values.computeIfAbsent(attribute.getKey(), key -> new ArrayList<>());
                    for (String value : attribute.getValue()) {
                        if (!known.contains(value)) {
                            known.add(value);
                        }
                    }
                }
            }
        }
        List<TariffFilter> filters = new ArrayList<>();
        for (Map.Entry<String, List<String>> filter : values.entrySet()) {
            if (!filter.getValue().isEmpty()) {
                filters.add(new TariffFilter(filter.getKey(), filter.getValue(), filter.getValue().get(0), false));
            }
        }
        List<List<TariffFilter>> groups = new ArrayList<>();
        groups.add(filters);
        return new TariffFilterConfig(groups);
    }
}
