/*
 * Action, shared as INSTANCE, that puts a new EditTakeMeThereScreen on the stack, under the
 * "editTakeMe" tag, using the favorites icon.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.common.R;

import app.core.screen.BaseScreen;
import app.core.ui.takemethere.edit.EditTakeMeThereScreen;

public final class EditRalneVik extends DefaultStackNavigationAction {

    public static final EditRalneVik INSTANCE = new EditRalneVik();

    public EditRalneVik() {
        super("editTakeMe", R.string.haf_nav_title_edit_take_me, de.talnolor.android.R.drawable.haf_menu_favorites);
    }

    @Override
    public BaseScreen createScreen(FragmentActivity activity) {
        return new EditTakeMeThereScreen();
    }

}
