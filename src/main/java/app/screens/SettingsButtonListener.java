package app.screens;

import android.view.View;

import de.talnolor.ui.view.SettingsButton;

/**
 * Runs a settings row's action when its button is tapped; the row refreshes when it reports a
 * change.
 */
public final class SettingsButtonListener implements View.OnClickListener {
    public final SettingsFragment.SettingsItem item;
    public final SettingsButton button;

    public SettingsButtonListener(SettingsFragment.SettingsItem item, SettingsButton button) {
        this.item = item;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        item.run(new ThemeSwitchAction(item, button));
    }
}
