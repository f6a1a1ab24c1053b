/*
 * Menu action registered under the tag "calrotro_conn_options"; each screen it creates does not
 * depend on the activity passed in.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.common.R;

import app.request.connection.ConnectionRequestFactory;
import app.connection.details.ConnectionRequestScreen;
import app.core.screen.BaseScreen;


/**
 * Uses the icon of KidsFavorites, under a title of its own, and opens a connection request screen.
 */
public final class KidsConnectionOptions extends DefaultStackNavigationAction {
    public static final KidsConnectionOptions INSTANCE = new KidsConnectionOptions();

    public KidsConnectionOptions() {
        super("calrotro_conn_options", R.string.haf_nav_title_calrotro_conn_options, de.talnolor.android.R.drawable.haf_menu_favorites);
    }

    @NonNull
    @Override
    public BaseScreen createScreen(@NonNull FragmentActivity activity) {
        // The second constructor argument is null, so this action gives the screen nothing beyond
        // the default factory.
        return new ConnectionRequestScreen(ConnectionRequestFactory.DEFAULT, null);
    }
}
