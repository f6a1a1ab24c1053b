/*
 * Menu action with tag "calrotro_favorites". Unlike the stack-based actions, it directly replaces
 * the current screen with a KidsFavoritesScreen.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;

import de.talnolor.common.R;

import app.base.ScreenStack;
import app.core.screen.BaseScreen;
import app.core.ui.FavoriteConnectionsSource;
import app.core.ui.FavoriteLocationsSource;
import app.core.ui.FavoritesRepository;
import app.core.ui.kids.screens.KidsFavoritesScreen;

public final class KidsFavorites extends DefaultNavigationAction {
    public static final KidsFavorites INSTANCE = new KidsFavorites();

    public KidsFavorites() {
        super("calrotro_favorites", R.string.haf_nav_title_calrotro_favorites, de.talnolor.android.R.drawable.haf_menu_favorites);
    }

    @Override
    public void execute(@NonNull ComponentActivity activity, @NonNull ScreenStack screenNavigation) {
        // A fresh FavoritesRepository is built on every execution rather than shared. It combines
        // a favourite-locations source and a favourite-connections source, both created with the
        // activity.
        FavoritesRepository favorites = new FavoritesRepository(new FavoriteLocationsSource(activity), new FavoriteConnectionsSource(activity));
        BaseScreen viewOrFragment = new KidsFavoritesScreen(favorites);
        // Uses the same replaceScreen mode value, 7, as the web-view branch in Info.
        screenNavigation.replaceScreen(viewOrFragment, 7);
    }
}
