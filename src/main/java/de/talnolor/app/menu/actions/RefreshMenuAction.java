package de.talnolor.app.menu.actions;

import app.base.screen.MenuAction;
import de.talnolor.android.R;

/**
 * The "refresh" entry of a screen's options menu.
 */
public class RefreshMenuAction extends MenuAction {
    public RefreshMenuAction(int priority, Runnable action) {
        super(R.string.haf_action_refresh, 0, priority, action);
    }
}
