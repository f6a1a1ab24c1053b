package app.screens;

import app.base.HomeLocationManager;
import app.ui.util.AppUiKt;

/**
 * Restores the settings the settings screen changes (theme, crash reports, start screen) once the
 * user confirms, then rebuilds the screen so it shows the defaults.
 */
public final class RestoreDefaultsConfirmListener implements ConfirmCallback {
    public final SettingsFragment settings;

    public RestoreDefaultsConfirmListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onConfirm(boolean confirmed, int id) {
        if (!confirmed) {
            return;
        }
        HomeLocationManager manager = HomeLocationManager.getInstance();
        manager.settingsStore.remove("theme");
        manager.settingsStore.remove("crashlytics");
        AppUiKt.getStorage("appstack").remove("mainstack");
        if (settings.getActivity() != null) {
            // the default theme applies at once, as a theme choice does
            ThemeSwitchAction.applyTheme(settings.requireActivity());
            settings.requireActivity().recreate();
        }
    }
}
