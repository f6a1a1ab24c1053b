package app.core.common.permissions;

import androidx.fragment.app.Fragment;

import app.base.permission.PermissionCheckObservable;
import app.base.permission.PermissionResultCallback;
import app.base.permission.PermissionSettingsReader;

/**
 * Asks for a screen's permissions through its activity (when that can ask) and hands the result
 * to the callback.
 */
public class PermissionChecker extends app.base.permission.PermissionChecker {

    public PermissionChecker(Fragment fragment, PermissionState state, PermissionSettingsReader settingsReader,
                             PermissionResultCallback callback) {
        super(fragment.getActivity() instanceof PermissionCheckObservable ? (PermissionCheckObservable) fragment.getActivity() : null,
                state, settingsReader, callback);
    }

    /** Asks for what is not granted yet; the callback hears the result. */
    public void request() {
        check();
    }
}
