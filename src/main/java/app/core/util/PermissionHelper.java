package app.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import app.util.PermissionUtils;

/**
 * Whether a permission group is granted: fully, not at all, or in part (for example location
 * with only the coarse permission).
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** By ordinal: 0 granted, 1 missing, 2 limited. */
    public enum State implements PermissionUtils.PermissionStatus {
        GRANTED,
        MISSING,
        LIMITED
    }

    public static State getState(Context context, String[] permissions) {
        int granted = 0;
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted++;
            }
        }
        if (granted == 0) {
            return State.MISSING;
        }
        return granted == permissions.length ? State.GRANTED : State.LIMITED;
    }
}
