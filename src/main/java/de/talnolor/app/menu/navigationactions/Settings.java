/*
 * Wide stack action with tag "settings" that opens a new SettingsFragment whenever its screen is
 * created, without using the activity.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.common.R;

import app.screens.SettingsFragment;
import app.core.screen.BaseScreen;


public final class Settings extends DefaultStackNavigationAction {
    public static final Settings INSTANCE = new Settings();

    public Settings() {
        super("settings", R.string.haf_nav_title_settings, de.talnolor.android.R.drawable.haf_menu_settings);
    }

    @NonNull
    @Override
    public BaseScreen createScreen(@NonNull FragmentActivity activity) {
        return new SettingsFragment();
    }

    @Override
    public boolean isWide() {
        return true;
    }
}
