package app.screens;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import de.talnolor.ui.view.SettingsButton;

import app.base.HomeLocationManager;

/**
 * The callback a settings row runs with: refreshes the row after a change and applies the
 * stored theme, so a theme choice takes effect at once.
 */
public class ThemeSwitchAction implements SettingsUpdateCallback {
    public final SettingsFragment.SettingsItem item;
    public final SettingsButton button;

    public ThemeSwitchAction(SettingsFragment.SettingsItem item, SettingsButton button) {
        this.item = item;
        this.button = button;
    }

    @Override
    public void update() {
        button.setDescription(item.getSubtitle());
        button.setStatus(item.getStatusText(), item.isChecked());
    }

    public void apply() {
        update();
        applyTheme(button.getContext());
    }

    /**
     * Sets the app's night mode from the stored theme (the Application does it at start). No-op
     * when the mode did not change; otherwise the activities are recreated.
     */
    public static void applyTheme(Context context) {
        HomeLocationManager.ThemeMode mode = HomeLocationManager.getInstance().getThemeMode(context);
        int nightMode;
        switch (mode) {
            case LIGHT:
                nightMode = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case DARK:
                nightMode = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            default:
                nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                break;
        }
        if (AppCompatDelegate.getDefaultNightMode() != nightMode) {
            AppCompatDelegate.setDefaultNightMode(nightMode);
        }
    }
}
