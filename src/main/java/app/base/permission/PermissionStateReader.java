package app.base.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The permissions the app asks for at start (location) and whether they are granted now.
 */
public class PermissionStateReader {
    public static final String[] LOCATION = {
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public final Context context;

    public PermissionStateReader(Context context) {
        this.context = context;
    }

    public String[] getPermissions() {
        return LOCATION;
    }

    public boolean isGranted(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
