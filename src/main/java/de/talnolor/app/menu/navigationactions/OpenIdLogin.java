/*
 * Stack action with tag "openid_login" that uses the same title and 0 icon as Login. It builds
 * LoginScreen with the no-argument constructor, so no HostContext cast is needed.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.common.R;

import app.base.ui.screen.LoginScreen;
import app.core.screen.BaseScreen;


public final class OpenIdLogin extends DefaultStackNavigationAction {
    public static final OpenIdLogin INSTANCE = new OpenIdLogin();

    public OpenIdLogin() {
        super("openid_login", R.string.haf_nav_title_login, 0);
    }

    @NonNull
    @Override
    public BaseScreen createScreen(@NonNull FragmentActivity activity) {
        return new LoginScreen();
    }
}
