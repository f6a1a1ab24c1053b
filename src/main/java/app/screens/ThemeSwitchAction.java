package app.screens;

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
        HomeLocationManager.ThemeMode mode = HomeLocationManager.getInstance().getThemeMode(button.getContext());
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
        // No-op when the mode did not change; otherwise the activities are recreated.
        if (AppCompatDelegate.getDefaultNightMode() != nightMode) {
            AppCompatDelegate.setDefaultNightMode(nightMode);
        }
    }
}
