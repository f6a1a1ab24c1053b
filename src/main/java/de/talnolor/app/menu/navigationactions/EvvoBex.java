/*
 * Menu action with tag "evvobex" that opens an EvvoBexFragment on a wide stack, with a tariff
 * filter taken from configuration.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.common.R;

import app.base.AppConfig;
import app.core.screen.BaseScreen;
import app.evvobex.TariffFilter2;
import app.evvobex.EvvoBexFragment;


public final class EvvoBex extends DefaultStackNavigationAction {
    public static final EvvoBex INSTANCE = new EvvoBex();

    public EvvoBex() {
        super("evvobex", R.string.haf_nav_title_evvobex, de.talnolor.android.R.drawable.haf_menu_tickets);
    }

    @NonNull
    @Override
    public BaseScreen createScreen(@NonNull FragmentActivity activity) {
        EvvoBexFragment evvoBexFragment = new EvvoBexFragment();
        // The filter string is read from the TARIFF_SEARCH_DEFAULT_FILTERSTRING property on every
        // call, so a changed property reaches the next screen that is built. When the property is
        // absent, TariffFilter2 receives null.
        evvoBexFragment.setFilter(new TariffFilter2(AppConfig.instance2.properties.getString("TARIFF_SEARCH_DEFAULT_FILTERSTRING", null)));
        return evvoBexFragment;
    }

    @Override
    public boolean isWide() {
        return true;
    }
}
