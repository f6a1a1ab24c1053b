/*
 * Gives screens their hosting activity, context, screen stack, activity-result host, permission
 * observable and action factory, bound to a lifecycle. The default methods are alternative names
 * that forward to getViewNavigation, getActivityHost or getConfig, so an implementer supplies only
 * the six abstract getters.
 */
package app.base;

import androidx.lifecycle.LifecycleOwner;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;

import app.base.permission.PermissionCheckObservable;

public interface HostContext extends LifecycleOwner {

    AppCompatActivity getHost();

    Context getContext();

    ScreenStack getViewNavigation();

    ActivityHost getActivityHost();

    /**
     * Returns the permission check observable that getPermissionHandler also hands out.
     */
    PermissionCheckObservable getConfig();

    ScreenMarker getActionFactory();

    /** The screen navigation, under the names other code asks for it by. */
    default ScreenStack getNavigation() {
        return getViewNavigation();
    }

    default ScreenStack getNavigator() {
        return getViewNavigation();
    }

    default ScreenStack getScreenStack() {
        return getViewNavigation();
    }

    default ScreenStack getScreenNavigation() {
        return getViewNavigation();
    }

    default ScreenStack getBackStack() {
        return getViewNavigation();
    }

    default ActivityHost getActivityResultHandler() {
        return getActivityHost();
    }

    /** The host that asks the user for permissions. */
    default PermissionCheckObservable getPermissionHandler() {
        return getConfig();
    }
}
