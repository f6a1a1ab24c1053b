package de.talnolor.android;

import de.talnolor.app.menu.NavigationAction;

/**
 * State the app's entry activities share: the navigation action an entry intent opened.
 */
public final class AppGlobals {
    public static NavigationAction navigationAction;

    private AppGlobals() {
    }
}
