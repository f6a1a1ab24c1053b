package app.screens;

import android.view.View;

import de.talnolor.app.menu.navigationactions.Info;
import de.talnolor.tracking.Webbug;

/**
 * The settings' "about" row: the app information as the "info" menu entry shows it (a dialog
 * without URL_INFO, else its page in place of the settings).
 */
public final class AboutClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public AboutClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Webbug.trackEvent("settings-button-pressed", new Webbug.KeyValue("type", "about"));
        Info.INSTANCE.execute(fragment.requireActivity(), fragment.getNavigation(), true);
    }
}
