/*
 * Bottom-navigation "more" action, shared as INSTANCE, that puts a fresh MoreFragment on the stack
 * each time it is populated.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.common.R;

import app.core.screen.BaseScreen;
import app.bottomnav.MoreFragment;

public final class BNavMore extends DefaultStackNavigationAction {

    public static final BNavMore INSTANCE = new BNavMore();

    public BNavMore() {
        super("bnav.more", R.string.haf_bnav_title_more, de.talnolor.android.R.drawable.haf_menu_more);
    }

    @Override
    public BaseScreen createScreen(FragmentActivity activity) {
        // A new fragment is returned on every call, and nothing is cached.
        return new MoreFragment();
    }

}
