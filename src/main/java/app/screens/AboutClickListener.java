package app.screens;

import android.view.View;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.tracking.Webbug;

import app.ui.util.AppInfoUtils;

/**
 * The settings' "about" row: opens the app information page.
 */
public final class AboutClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public AboutClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Webbug.trackEvent("settings-button-pressed", new Webbug.KeyValue("type", "about"));
        ((ScreenNavigation) fragment.getNavigation()).push(AppInfoUtils.createWebview(fragment.requireContext()), 7);
    }
}
