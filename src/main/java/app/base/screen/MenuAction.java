package app.base.screen;

/**
 * An entry a screen puts into the toolbar's options menu: title, optional icon, position
 * (priority, ascending) and what a tap runs. The host activity shows the actions of the screen
 * on top.
 */
public class MenuAction {
    public final int titleRes;
    public int iconRes;
    public final int priority;
    public final Runnable action;
    public boolean visible = true;
    public boolean enabled = true;
    public boolean showAsActionIfRoom = true;
    /** Told when visible or enabled change, so the menu is drawn again. */
    public Runnable changeListener;

    public MenuAction(int titleRes, int iconRes, int priority, Runnable action) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.priority = priority;
        this.action = action;
    }

    public MenuAction setVisible(boolean visible) {
        this.visible = visible;
        changed();
        return this;
    }

    public MenuAction setEnabled(boolean enabled) {
        this.enabled = enabled;
        changed();
        return this;
    }

    public MenuAction setShowAsActionIfRoom(boolean showAsActionIfRoom) {
        this.showAsActionIfRoom = showAsActionIfRoom;
        changed();
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void run() {
        if (enabled && action != null) {
            action.run();
        }
    }

    public void changed() {
        if (changeListener != null) {
            changeListener.run();
        }
    }
}
