/*
 * Adds the settings menu action when the observed flag is true, keeping it in menuAction, and
 * removes the kept action when the flag is false and one exists; running it opens the settings.
 */
package app.map;

import androidx.lifecycle.Observer;

import de.talnolor.common.R;

public final class SettingsActionObserver<T> implements Observer<T> {
    public final MapScreen fragment;

    public SettingsActionObserver(MapScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T t) {
        Boolean flag = (Boolean) t;

        if (flag) {
            // Settings button in the action bar
            fragment.menuAction = fragment.addMenuAction(R.string.haf_action_settings, de.talnolor.android.R.drawable.haf_action_settings, 0, new SettingsActionRunnable(this));
        } else {
            if (fragment.menuAction != null) {
                fragment.removeMenuAction(fragment.menuAction);
            }
        }
    }
}
