package app.base.permission;

import java.util.Map;

/**
 * Which of the checked permissions are granted.
 */
public final class PermissionResult {
    public final Map<String, Boolean> granted;

    public PermissionResult(Map<String, Boolean> granted) {
        this.granted = granted;
    }

    /** True when every checked permission is granted. */
    public boolean isGranted() {
        return !granted.containsValue(Boolean.FALSE);
    }

    public boolean isGranted(String permission) {
        return Boolean.TRUE.equals(granted.get(permission));
    }
}
