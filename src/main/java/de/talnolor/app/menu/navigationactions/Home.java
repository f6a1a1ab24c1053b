/*
 * Action, shared as INSTANCE, that stacks a new HomeScreen built from the hosting activity.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.common.R;

import app.base.HostContext;
import app.core.home.screen.HomeScreen;
import app.core.screen.BaseScreen;

public final class Home extends DefaultStackNavigationAction {

    public static final Home INSTANCE = new Home();

    public Home() {
        super("home", R.string.haf_nav_title_home, de.talnolor.android.R.drawable.haf_menu_home);
    }

    @Override
    public BaseScreen createScreen(FragmentActivity activity) {
        // Requires that the activity implement HostContext, or the cast throws ClassCastException.
        return new HomeScreen((HostContext) activity);
    }
}
