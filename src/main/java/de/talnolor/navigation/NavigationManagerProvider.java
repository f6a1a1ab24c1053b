package de.talnolor.navigation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.core.navigation.NavigationCallback;
import app.core.navigation.session.NavigationInfo;

/**
 * Holds the running navigation, if any, and hands it to screens while they are started. The
 * turn-by-turn navigation engine that would run one is not part of this app's sources.
 */
public final class NavigationManagerProvider {

    public static NavigationInfo current;

    private NavigationManagerProvider() {
    }

    /** Gives the callback the running navigation each time the observed screen starts. */
    public static final class ServiceBindingLifecycleObserver implements DefaultLifecycleObserver {
        public final Context context;
        public final NavigationCallback callback;

        public ServiceBindingLifecycleObserver(Context context, NavigationCallback callback, Object unused) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            if (current != null) {
                callback.onNavigationAvailable(current);
            }
        }
    }
}
