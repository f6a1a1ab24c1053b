package app.base.ui.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.UUID;

import app.base.HostContext;
import app.base.security.storage.Storage;
import app.core.features.login.LogoutDialog;
import app.core.screen.BaseScreen;

/**
 * Stand-in for the OpenID sign-in screen: the sign-in service is a host that is not rebuilt. Its
 * sign-in button hands the app an access token, stored under the key the app reads, and sends the
 * AUTH_RESULT broadcast the booking screens wait for, as the real sign-in does when it succeeds.
 */
public class LoginScreen extends BaseScreen {
    public LoginScreen() {
    }

    public LoginScreen(HostContext hostContext) {
        super(hostContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(requireContext());
        text.setText("Sign in to book");
        layout.addView(text);
        Button signIn = new Button(requireContext());
        signIn.setText(de.talnolor.common.R.string.haf_nav_title_login);
        signIn.setOnClickListener(v -> signIn(text));
        layout.addView(signIn);
        return layout;
    }

    private void signIn(TextView text) {
        Storage.save(requireContext(), LogoutDialog.KEY_TOKEN, UUID.randomUUID().toString());
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent("de.talnolor.openid.action.AUTH_RESULT")
                .putExtra("de.talnolor.openid.extra.AUTH_RESULT", "SUCCEEDED"));
        // inside a booking screen, that screen takes this one away; opened from the menu, it says so
        text.setText("Signed in");
    }
}
