package app.base;

import android.content.Context;

import app.base.permission.PermissionCheckObservable;
import s.b.a.f_2;

/**
 * Gives components the context, screen navigation, activity host and related services of their
 * host.
 */
public interface HostContext {

    f_2 getHost();

    Context getContext();

    ScreenStack getViewNavigation();

    ActivityHost getActivityHost();

    PermissionCheckObservable getConfig();

    ScreenMarker getActionFactory();
}
