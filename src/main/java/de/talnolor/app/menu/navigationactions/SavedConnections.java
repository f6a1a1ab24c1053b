/*
 * Stack action with tag "saved_connections" that opens a new SavedConnectionsScreen each time,
 * using the haf_menu_tripmap icon.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.common.R;

import app.core.features.saved.ui.SavedConnectionsScreen;
import app.core.screen.BaseScreen;


public final class SavedConnections extends DefaultStackNavigationAction {
    public static final SavedConnections INSTANCE = new SavedConnections();

    public SavedConnections() {
        super("saved_connections", R.string.haf_nav_title_saved_connections, de.talnolor.android.R.drawable.haf_menu_tripmap);
    }

    @NonNull
    @Override
    public BaseScreen createScreen(@NonNull FragmentActivity activity) {
        // The screen needs nothing from the activity and is built with no arguments.
        return new SavedConnectionsScreen();
    }
}
