package app.base.permission;

/**
 * Receives the result of a {@link PermissionChecker} check (implement either method).
 */
public interface PermissionResultCallback {
    default void onPermissionResult(PermissionResult result) {
        onResult(result);
    }

    default void onResult(PermissionResult result) {
    }
}
