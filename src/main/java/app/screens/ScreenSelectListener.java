/*
 * Single-choice handler for the main stack setting. It dismisses the dialog, makes the chosen
 * action the navigation's main stack, stores its tag under mainstack in the appstack store, and
 * then runs the optional callback.
 */
package app.screens;

import android.content.DialogInterface;

import de.talnolor.app.screennavigation.ScreenNavigation;

import app.core.base.stack.MainStackAction;
import app.ui.util.AppUiKt;
import app.storage.PreferenceStorage;

public final class ScreenSelectListener implements DialogInterface.OnClickListener
{
    public final SettingsFragment.MainStackItem owner;
    public final SettingsFragment.SettingsItem.Callback callback;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        SettingsFragment.MainStackItem owner = this.owner;

        SettingsFragment.SettingsItem.Callback callback = this.callback;

        dialog.dismiss();

        // which is the clicked item's position and indexes actions directly, so actions must
        // follow the dialog's item order.
        MainStackAction action = owner.actions.get(which);

        owner.outer.getNavigation().mainStack = action;
        // The cast requires the appstack storage to be a PreferenceStorage. SharedPreferences
        // apply() writes to disk asynchronously.
        PreferenceStorage store = (PreferenceStorage) AppUiKt.getStorage("appstack");
        store.preferences.edit().putString("mainstack", action.getTag()).apply();

        // The callback runs only after the new stack is set and saved. A non-null callback must be
        // a ThemeSwitchAction.
        if (callback != null) {
            ((ThemeSwitchAction) callback).apply();
        }
    }

    public ScreenSelectListener(SettingsFragment.MainStackItem reference, SettingsFragment.SettingsItem.Callback callback)
    {
        this.owner = reference;
        this.callback = callback;
    }
}
