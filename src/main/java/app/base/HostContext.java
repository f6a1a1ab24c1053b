package app.base;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;

import app.base.permission.PermissionCheckObservable;

/**
 * Gives components the context, screen navigation, activity host and related services of their
 * host.
 */
public interface HostContext {

    AppCompatActivity getHost();

    Context getContext();

    ScreenStack getViewNavigation();

    ActivityHost getActivityHost();

    PermissionCheckObservable getConfig();

    ScreenMarker getActionFactory();
}
