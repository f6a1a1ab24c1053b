package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.util.PermissionHelper;

/**
 * The runtime permissions the settings list, and their current state.
 */
public final class PermissionUtils {

    /** The state of one listed permission group (a {@link PermissionHelper.State}). */
    public interface PermissionStatus {
    }

    /** Location as one group: fine and coarse, and background where the platform has it. */
    public static final String[] LOCATION_PERMISSIONS = locationPermissions();

    /** Every permission the settings may list, in list order. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA,
            Manifest.permission.POST_NOTIFICATIONS
    };

    private PermissionUtils() {
    }

    private static String[] locationPermissions() {
        List<String> permissions = new ArrayList<>(Arrays.asList(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        return permissions.toArray(new String[0]);
    }

    /** Whether the package declares the permission in its manifest. */
    public static boolean isRequested(PackageInfo info, String permission) {
        return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
    }

    public static PermissionStatus getStatus(Context context, String[] permissions) {
        return PermissionHelper.getState(context, permissions);
    }
}
