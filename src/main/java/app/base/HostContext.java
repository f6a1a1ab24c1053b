package app.base;

import android.content.Context;

import app.base.permission.PermissionCheckObservable;
import androidx.appcompat.app.AppCompatActivity;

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
