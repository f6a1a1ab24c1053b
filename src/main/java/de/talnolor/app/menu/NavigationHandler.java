package de.talnolor.app.menu;

import android.content.Context;

/**
 * Carries out the navigation a menu entry (given by its tag) asks for.
 */
public interface NavigationHandler {
    boolean performNavigation(Context context, String id);
}
