/*
 * Click listener on the settings screen that records a settings-button tracking event of type
 * tutorial, then opens a new TutorialDialog.
 */
package app.screens;

import android.view.View;

import app.core.dialogs.TutorialDialog;

import de.talnolor.tracking.Webbug;

public final class TutorialClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public TutorialClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment settingsFragment = this.fragment;
        Webbug.trackEvent("settings-button-pressed", new Webbug.KeyValue("type", "tutorial"));
        new TutorialDialog(settingsFragment.getContext()).show();
    }
}
