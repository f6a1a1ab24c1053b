/*
 * Action, shared as INSTANCE, that stacks a new CombinedConnectionDepartureScreen. It reuses the
 * planner icon that ConnectionSearch also uses, under a title of its own.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.common.R;

import app.core.screen.BaseScreen;
import app.connection.details.CombinedConnectionDepartureScreen;

public final class CombinedConnectionDeparture extends DefaultStackNavigationAction {

    public static final CombinedConnectionDeparture INSTANCE = new CombinedConnectionDeparture();

    public CombinedConnectionDeparture() {
        super("combined_conn_dep", R.string.haf_nav_title_combined_con_dep, de.talnolor.android.R.drawable.haf_menu_planner);
    }

    @Override
    public BaseScreen createScreen(FragmentActivity activity) {
        return new CombinedConnectionDepartureScreen();
    }
}
