/*
 * Menu action with tag "logout" that never changes screens: executing it only shows a LogoutDialog
 * over the given activity.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;

import de.talnolor.common.R;

import app.base.ScreenStack;
import app.core.features.login.LogoutDialog;

public final class Logout extends DefaultNavigationAction {
    public static final Logout INSTANCE = new Logout();

    public Logout() {
        // the icon keeps its default value
        super("logout", R.string.haf_nav_title_logout, 0);
    }

    @Override
    public void execute(@NonNull ComponentActivity activity, @NonNull ScreenStack screenNavigation) {
        // A new dialog is created on each execution, and the screen stack argument is not used.
        new LogoutDialog(activity).show();
    }
}
