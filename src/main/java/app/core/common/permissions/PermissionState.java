/*
 * Reports calendar read access by requiring every permission that getPermissions returns.
 */
package app.core.common.permissions;

import android.Manifest;
import android.content.Context;

import app.base.permission.PermissionStateReader;

/**
 * Whether the app may read the calendar.
 */
public class PermissionState extends PermissionStateReader {
    public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR};

    public PermissionState(Context context) {
        super(context);
    }

    @Override
    public String[] getPermissions() {
        return CALENDAR;
    }

    /**
     * The loop uses getPermissions rather than CALENDAR, so an override changes what is checked.
     * An empty array counts as granted.
     */
    public boolean isGranted() {
        for (String permission : getPermissions()) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }
}
