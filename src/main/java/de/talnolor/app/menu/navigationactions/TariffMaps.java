/*
 * Network-map action with tag "tarifmaps" that passes the NETWORKMAP_GROUP_FILTER_TARIFF key and
 * false, where NetworkMaps passes its own key and true.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.common.R;

public final class TariffMaps extends BaseNetworkMapAction {
    public static final TariffMaps INSTANCE = new TariffMaps();

    public TariffMaps() {
        super("tarifmaps", R.string.haf_nav_title_tariff, de.talnolor.android.R.drawable.haf_menu_netzplan, "NETWORKMAP_GROUP_FILTER_TARIFF", false);
    }
}
