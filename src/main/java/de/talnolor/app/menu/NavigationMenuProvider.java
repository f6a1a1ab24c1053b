package de.talnolor.app.menu;

import android.app.Activity;
import android.view.View;

/**
 * Makes the view of a navigation menu (side drawer or bottom navigation); named by
 * res/xml/factory_navigation and created through XmlBasedMenuFactory.
 */
public interface NavigationMenuProvider {
    /**
     * @param delegate opens and closes the menu where it is a drawer; may be null
     */
    View getNavigationMenu(Activity activity, MenuActionDelegate delegate);

    int getDrawerWidth(Activity activity);

    /** Marks the entry with this tag as the selected one. */
    void onItemSelected(Activity activity, String id);

    /** Shows changes made to the entries since the menu was last drawn. */
    default void applyPendingChanges() {
    }
}
