/*
 * Task that registers a permission result listener on a navigation activity when it runs. This
 * lets the registration be posted to run later instead of being done inline.
 */
package app.base;

import app.base.permission.PermissionResultListener;

import java.util.Objects;

public final class AddLocationRunnable implements Runnable {
    public final BaseNavigationActivity activity;
    public final PermissionResultListener
            location;

    @Override
    public final void run() {
        BaseNavigationActivity baseNavigationActivity = this.activity;
        PermissionResultListener permissionResultListener = this.location;
        // A null activity fails here with NullPointerException. A null listener is skipped and
        // never added to the list.
        Objects.requireNonNull(baseNavigationActivity);
        if (permissionResultListener != null) {
            baseNavigationActivity.permissionListeners.add(permissionResultListener);
        }
    }

    public AddLocationRunnable(BaseNavigationActivity baseNavigationActivity, PermissionResultListener permissionResultListener) {
        this.activity = baseNavigationActivity;
        this.location = permissionResultListener;
    }
}
