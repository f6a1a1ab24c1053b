package app.base.navigation;

import app.base.navigation.session.NavigationSession;

/** Hands a screen the navigate mode's session, to offer and follow the navigation of its trip. */
public interface NavigationCallback {
    void onSession(NavigationSession session);
}
