package app.ralnevik.ui;

import app.screens.SettingsFragment;
import app.screens.SettingsUpdateCallback;

/**
 * The saved destinations list as the settings open it: on leaving, the settings row that opened it
 * shows the destinations again.
 */
public class RalneVikScreen extends RalneVikListFragment {
    /** The settings row's callback; null when not opened from the settings. */
    public SettingsFragment.SettingsItem.Callback callback;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (callback instanceof SettingsUpdateCallback) {
            ((SettingsUpdateCallback) callback).update();
        }
    }
}
