package app.base.permission;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which permissions the user was asked for already, so the start asks only once.
 */
public class PermissionSettingsReader {
    public final SharedPreferences preferences;

    public PermissionSettingsReader(Context context) {
        preferences = context.getSharedPreferences("permissions", Context.MODE_PRIVATE);
    }

    public boolean wasAsked(String permission) {
        return preferences.getBoolean(permission, false);
    }

    public void setAsked(String permission) {
        preferences.edit().putBoolean(permission, true).apply();
    }
}
