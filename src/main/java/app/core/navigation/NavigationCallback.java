package app.core.navigation;

import app.core.navigation.session.NavigationInfo;

/** Told when a running navigation becomes available to a screen. */
public interface NavigationCallback {
    void onNavigationAvailable(NavigationInfo navigation);
}
