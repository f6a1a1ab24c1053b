package app.core.common.permission;

import android.content.Context;

import app.base.permission.PermissionChecker;

/**
 * Tells whether the location permissions (fine and coarse) are granted now.
 */
public class LocationPermissionChecker extends PermissionChecker {
    public LocationPermissionChecker(Context context) {
        super(context);
    }
}
