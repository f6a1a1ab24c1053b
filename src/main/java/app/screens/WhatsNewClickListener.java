/*
 * Click listener that records a settings-button event of type whatsnew and shows a new
 * WhatsNewDialog's dialog; requireActivity throws if the fragment is not attached.
 */
package app.screens;

import android.view.View;

import app.core.dialogs.WhatsNewDialog;

import de.talnolor.tracking.Webbug;

public final class WhatsNewClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public WhatsNewClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment settingsFragment = this.fragment;
        Webbug.trackEvent("settings-button-pressed", new Webbug.KeyValue("type", "whatsnew"));
        new WhatsNewDialog(settingsFragment.requireActivity()).dialog.show();
    }
}
