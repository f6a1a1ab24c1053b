/*
 * Detail listener that only keeps a settings presenter reference and overrides nothing.
 */
package app.screens;

import app.ui.connection.DetailListener;

public final class SettingsBinder implements DetailListener {
    public final SettingsPresenter presenter;

    public SettingsBinder(SettingsPresenter presenter) {
        this.presenter = presenter;
    }
}
