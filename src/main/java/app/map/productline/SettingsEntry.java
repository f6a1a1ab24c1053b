package app.map.productline;

import android.Manifest;

import de.talnolor.common.R;

/**
 * What a permission row of the settings shows: its type (also the tracking value), title and the
 * status texts for granted, missing and limited access.
 */
public final class SettingsEntry {
    public final String type;
    public final CharSequence title;
    public final int grantedStatus;
    public final int missingStatus;
    public final int limitedStatus;

    public SettingsEntry(String type, CharSequence title, int grantedStatus, int missingStatus, int limitedStatus) {
        this.type = type;
        this.title = title;
        this.grantedStatus = grantedStatus;
        this.missingStatus = missingStatus;
        this.limitedStatus = limitedStatus;
    }

    /** The entry of a permission group, named after its first permission (location for the location group). */
    public static SettingsEntry forPermissions(String[] permissions) {
        String permission = permissions[0];
        String type = permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)
                ? "location" : permission.substring(permission.lastIndexOf('.') + 1).toLowerCase(java.util.Locale.ROOT);
        String title = Character.toUpperCase(type.charAt(0)) + type.substring(1).replace('_', ' ');
        return new SettingsEntry(type, title, R.string.haf_settings_permissions_on,
                R.string.haf_settings_permissions_off, R.string.haf_settings_permissions_on);
    }
}
