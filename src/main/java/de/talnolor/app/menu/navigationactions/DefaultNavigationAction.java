/*
 * Holds the tag, title id and icon id shared by the menu actions. It reports no badge for any of
 * them.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.app.menu.NavigationAction;

public abstract class DefaultNavigationAction implements NavigationAction {

    public final String tag;
    public final int titleRes;
    public final int iconRes;

    public DefaultNavigationAction(String tag, int titleRes, int iconRes) {
        this.tag = tag;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public int getTitle() {
        return titleRes;
    }

    @Override
    public int getIcon() {
        return iconRes;
    }

    /**
     * Hard-coded false, so subclasses that want a badge must override this.
     */
    @Override
    public boolean getHasBadge() {
        return false;
    }

}
