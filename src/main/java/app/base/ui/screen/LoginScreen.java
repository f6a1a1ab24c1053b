package app.base.ui.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.HostContext;
import app.core.screen.BaseScreen;

/**
 * Stand-in for the OpenID sign-in screen: the sign-in service is not available here, so it only
 * says so; no token is made and no AUTH_RESULT is sent.
 */
public class LoginScreen extends BaseScreen {
    public LoginScreen() {
    }

    public LoginScreen(HostContext hostContext) {
        super(hostContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        text.setText("Sign-in service not available");
        return text;
    }
}
