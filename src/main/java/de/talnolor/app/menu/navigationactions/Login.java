/*
 * Stack action with tag "login" that opens a LoginScreen bound to the activity; like Logout, it
 * passes 0 for the icon.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.common.R;

import app.base.HostContext;
import app.base.ui.screen.LoginScreen;
import app.core.screen.BaseScreen;


public final class Login extends DefaultStackNavigationAction {
    public static final Login INSTANCE = new Login();

    public Login() {
        super("login", R.string.haf_nav_title_login, 0);
    }

    @Override
    @NonNull
    public BaseScreen createScreen(@NonNull FragmentActivity activity) {
        // The activity must implement HostContext; otherwise this cast throws a
        // ClassCastException.
        return new LoginScreen((HostContext) activity);
    }
}
