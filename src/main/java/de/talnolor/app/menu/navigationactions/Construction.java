package de.talnolor.app.menu.navigationactions;

import de.talnolor.common.R;

public final class Construction extends BaseNetworkMapAction {

    public static final Construction INSTANCE = new Construction();

    public Construction() {
        // The construction group filter, under a title of its own. includeFilter is false.
        super("construction",
                R.string.haf_nav_title_construction,
                de.talnolor.android.R.drawable.haf_menu_netzplan,
                "NETWORKMAP_GROUP_FILTER_CONSTR", false);
    }
}
