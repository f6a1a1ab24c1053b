/*
 * Holds the chosen value of every tariff filter in the config, keyed by filter key and filled once
 * at construction. Persistent filters start from the tariff_filter_defaults store.
 * getSelectedIndex maps a chosen value back to its position in the filter's value list.
 */
package app.tariff.config;

import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;

import app.storage.KeyValueStore;
import app.ui.util.AppUiKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TariffFilterSelection {

    public final Map<String, String> selections = new HashMap<>();

    public final KeyValueStore defaults;

    public TariffFilterSelection(final TariffFilterConfig tariffFilterConfig) {

        defaults = AppUiKt.getStorage("tariff_filter_defaults");

        for (List<TariffFilter> list : tariffFilterConfig.getFilterGroups()) {
            for (TariffFilter filter : list) {
                String value;

                // A stored value wins if still valid, then the default, then the first option.
                if (filter.isPersistent()) {
                    value = defaults.get(filter.getKey());

                    if (!filter.getValues().contains(value)) {
                        value = filter.getDefaultValue();
                    }
                }
                else {
                    value = filter.getDefaultValue();
                }

                // Last fallback: if the default is not a listed value either, the first value is
                // used, so each filter must list at least one value.
                if (!filter.getValues().contains(value)) {
                    value = filter.getValues().get(0);
                }


                selections.put(filter.getKey(), value);
            }
        }
    }

    /**
     * Returns -1 when the key has no selection or when its value is not in the list.
     */
    public int getSelectedIndex(final TariffFilter config) {
        return config.getValues().indexOf(selections.get(config.getKey()));
    }
}
