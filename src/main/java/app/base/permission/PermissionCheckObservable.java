package app.base.permission;

/**
 * A host (the navigation activity) that asks the user for permissions and tells listeners the
 * answer.
 */
public interface PermissionCheckObservable {
    void addPermissionResultListener(PermissionResultListener listener);

    void removePermissionResultListener(PermissionResultListener listener);

    void requestPermissions(String[] permissions, int requestCode);
}
