/*
 * Adapts a settings listener to an argument-free action: every changed setting, whatever its key,
 * reruns the action.
 */
package f.a.i.mapoverlay;

import app.map.hint.MapSettings;

import kotlin.jvm.functions.Function0;

public final class SettingsChangeListener implements MapSettings.MapSettingsListener {
    public final Function0<?> action;

    public SettingsChangeListener(final Function0<?> action) {

        this.action = action;
    }

    @Override
    public final void onSettingChanged(String it) {
        action.invoke();
    }
}
