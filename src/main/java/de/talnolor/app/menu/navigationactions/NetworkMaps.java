/*
 * Network-map action with tag "networkmaps" that passes the NETWORKMAP_GROUP_FILTER_NET key and
 * true to BaseNetworkMapAction; it shares its icon with TariffMaps.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.common.R;

public final class NetworkMaps extends BaseNetworkMapAction {
    public static final NetworkMaps INSTANCE = new NetworkMaps();

    public NetworkMaps() {
        super("networkmaps", R.string.haf_nav_title_network_map, de.talnolor.android.R.drawable.haf_menu_netzplan, "NETWORKMAP_GROUP_FILTER_NET", true);
    }
}
