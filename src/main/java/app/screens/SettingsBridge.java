package app.screens;

/**
 * Connects the settings' permission rows to the settings screen that shows them (their clicks
 * open the system settings from it).
 */
public class SettingsBridge implements app.map.productline.SettingsButtonHolder.Listener {
    public final SettingsFragment owner;

    public SettingsBridge(SettingsFragment owner) {
        this.owner = owner;
    }
}
