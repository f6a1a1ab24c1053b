/*
 * Handles the restore-defaults settings button: each click records a tracking event, then shows a
 * confirmation dialog asking whether to reset settings. The answer goes to a
 * RestoreDefaultsConfirmListener bound to the same settings screen.
 */
package app.screens;

import android.view.View;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

public final class RestoreDefaultsListener implements View.OnClickListener {

    public final SettingsFragment settings;

    public RestoreDefaultsListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View it) {
        SettingsFragment settings = this.settings;
        Webbug.trackEvent("settings-button-pressed", new Webbug.Parameter("type", "restore-defaults"));
        RestoreDefaultsConfirmListener confirmListener = new RestoreDefaultsConfirmListener(settings);
        new ConfirmDialog(settings.getContext(), confirmListener, R.string.haf_settings_reset_question, 0).dialog.show();
    }

}
