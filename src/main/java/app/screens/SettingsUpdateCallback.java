package app.screens;

/**
 * Told when a settings row changed its value, so the row can show it.
 */
public interface SettingsUpdateCallback extends SettingsFragment.SettingsItem.Callback {
    void update();
}
