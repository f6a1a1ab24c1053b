/*
 * Stack action with tag "departure" that uses the timetable title and icon and opens a new
 * WellaLinRequestFragment each time its screen is created.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.common.R;

import app.core.screen.BaseScreen;
import app.wellalin.request.WellaLinRequestFragment;


public final class StationTable extends DefaultStackNavigationAction {
    public static final StationTable INSTANCE = new StationTable();

    public StationTable() {
        super("departure", R.string.haf_nav_title_timetable, de.talnolor.android.R.drawable.haf_menu_timetable);
    }

    @NonNull
    @Override
    public BaseScreen createScreen(@NonNull FragmentActivity activity) {
        // The activity is not used to build the fragment.
        return new WellaLinRequestFragment();
    }
}
