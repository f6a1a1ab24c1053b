package de.talnolor.app.menu.actions;

import app.base.screen.MenuAction;

/**
 * A plain options-menu entry: title, optional icon, priority and what a tap runs.
 */
public class SimpleMenuAction extends MenuAction {
    public SimpleMenuAction(int titleRes, int iconRes, int priority, Runnable action) {
        super(titleRes, iconRes, priority, action);
    }

    public void setIconResId(int iconRes) {
        this.iconRes = iconRes;
    }
}
