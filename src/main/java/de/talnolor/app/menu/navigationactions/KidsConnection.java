/*
 * Menu action with tag "calrotro_connection" that reuses the planner title and icon and opens a
 * new KidsConnectionScreen each time its screen is created.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.common.R;

import app.core.screen.BaseScreen;
import app.core.ui.kids.screens.KidsConnectionScreen;


public final class KidsConnection extends DefaultStackNavigationAction {
    public static final KidsConnection INSTANCE = new KidsConnection();

    public KidsConnection() {
        super("calrotro_connection", R.string.haf_nav_title_planner, de.talnolor.android.R.drawable.haf_menu_planner);
    }

    @NonNull
    @Override
    public BaseScreen createScreen(@NonNull FragmentActivity activity) {
        // Nothing from the activity is passed in; the screen is built with its no-argument
        // constructor.
        return new KidsConnectionScreen();
    }
}
