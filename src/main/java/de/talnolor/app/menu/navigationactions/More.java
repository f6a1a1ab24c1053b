/*
 * Wide stack action with tag "more" that opens a new MoreScreen each time its screen is created.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.common.R;

import app.core.features.screens.MoreScreen;
import app.core.screen.BaseScreen;


public final class More extends DefaultStackNavigationAction {
    public static final More INSTANCE = new More();

    public More() {
        super("more", R.string.haf_nav_title_more, de.talnolor.android.R.drawable.haf_menu_more);
    }

    @NonNull
    @Override
    public BaseScreen createScreen(@NonNull FragmentActivity activity) {
        // both arguments keep their defaults
        return new MoreScreen(0, 0, 3);
    }

    @Override
    public boolean isWide() {
        return true;
    }
}
