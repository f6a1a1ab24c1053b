/*
 * Action, shared as INSTANCE, that stacks a new FavoritesScreen. It overrides isWide to return
 * true, as Faq does.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.common.R;

import app.core.screen.BaseScreen;
import app.core.ui.favorites.list.FavoritesScreen;

public final class Favorites extends DefaultStackNavigationAction {

    public static final Favorites INSTANCE = new Favorites();

    public Favorites() {
        super("favorites", R.string.haf_nav_title_favorites, de.talnolor.android.R.drawable.haf_menu_favorites);
    }

    @Override
    public boolean isWide() {
        return true;
    }

    @Override
    public BaseScreen createScreen(FragmentActivity activity) {
        return new FavoritesScreen();
    }
}
