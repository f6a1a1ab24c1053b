package app.base.permission;

/**
 * Receives the answer to a permission request (implement either method).
 */
public interface PermissionResultListener {
    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onPermissionResult(requestCode, permissions, grantResults);
    }

    default void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
