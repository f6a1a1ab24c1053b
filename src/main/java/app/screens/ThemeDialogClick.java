package app.screens;

import android.content.DialogInterface;

import app.base.HomeLocationManager;

/**
 * The theme picked in the theme dialog: stores it, closes the dialog and applies it through the
 * row's callback (when there is one).
 */
public final class ThemeDialogClick implements DialogInterface.OnClickListener {
    public final SettingsFragment.ThemeItem item;
    public final SettingsFragment.SettingsItem.Callback callback;

    public ThemeDialogClick(SettingsFragment.ThemeItem item, SettingsFragment.SettingsItem.Callback callback) {
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HomeLocationManager.getInstance().settingsStore.put("theme", item.themes.get(which).toString());
        dialog.dismiss();
        if (callback instanceof ThemeSwitchAction) {
            ((ThemeSwitchAction) callback).apply();
        }
    }
}
