/*
 * Opens the app settings through AppUtils.openAppSettings when a settings button is clicked, after
 * logging a tracking event with the entry's type. Nothing happens while the holder has no
 * listener. The listener is cast to SettingsBridge, and its owner fragment supplies the context.
 */
package app.map.productline;

import android.view.View;

import androidx.fragment.app.Fragment;

import de.talnolor.tracking.Webbug;

import app.screens.SettingsBridge;
import app.util.AppUtils;

import java.util.Objects;

public final class SettingsButtonClickListener implements View.OnClickListener {
    public final SettingsButtonHolder holder;
    public final SettingsEntry settingsType;

    public SettingsButtonClickListener(SettingsButtonHolder holder, SettingsEntry settingsEntry) {
        this.holder = holder;
        this.settingsType = settingsEntry;
    }

    @Override
    public final void onClick(View view) {
        SettingsButtonHolder holder = this.holder;
        SettingsEntry settingsType = this.settingsType;
        SettingsButtonHolder.Listener listener = holder.listener;
        if (listener != null) {
            // The cast requires the listener to be a SettingsBridge, and requireContext requires
            // the owner fragment to be attached.
            Fragment owner = ((SettingsBridge) listener).owner;
            Objects.requireNonNull(owner);
            Webbug.trackEvent("settings-button-pressed", new Webbug.KeyValue("type", settingsType.type));
            AppUtils.openAppSettings(owner.requireContext());
        }
    }
}
