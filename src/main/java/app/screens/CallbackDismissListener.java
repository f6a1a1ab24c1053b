/*
 * Dismiss handler that runs the stored settings callback, if one was given, by casting it to
 * ThemeSwitchAction and calling apply.
 */
package app.screens;

import android.content.DialogInterface;

public final class CallbackDismissListener implements DialogInterface.OnDismissListener
{
    public final SettingsFragment.SettingsItem.Callback callback;

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        SettingsFragment.SettingsItem.Callback callback = this.callback;

        // A null callback makes dismissal a no-op, while a non-null one must be a
        // ThemeSwitchAction for the cast to succeed.
        if (callback != null) {
            ((ThemeSwitchAction) callback).apply();
        }
    }

    public CallbackDismissListener(SettingsFragment.SettingsItem.Callback reference)
    {
        callback = reference;
    }
}
