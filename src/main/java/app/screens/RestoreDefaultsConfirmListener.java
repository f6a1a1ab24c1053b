package app.screens;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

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
            Activity activity = settings.requireActivity();
            // the default theme applies at once, as a theme choice does; a changed one recreates
            // the activity itself, before the posted check runs
            ThemeSwitchAction.applyTheme(activity);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!activity.isDestroyed()) {
                    activity.recreate();
                }
            });
        }
    }
}
