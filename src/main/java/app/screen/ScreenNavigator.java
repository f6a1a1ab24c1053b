package app.screen;

import androidx.fragment.app.FragmentManager;

import app.core.screen.BaseScreen;

/**
 * Navigation calls on one screen.
 */
public class ScreenNavigator {
    public final BaseScreen screen;

    public ScreenNavigator(BaseScreen screen) {
        this.screen = screen;
    }

    public static ScreenNavigator of(BaseScreen screen) {
        return new ScreenNavigator(screen);
    }

    /**
     * Builds the screen's view again (its state and arguments stay); nothing happens while the
     * screen is not shown.
     */
    public void reload() {
        if (!screen.isAdded() || screen.isStateSaved()) {
            return;
        }
        FragmentManager manager = screen.getParentFragmentManager();
        manager.beginTransaction().detach(screen).commitNow();
        manager.beginTransaction().attach(screen).commitNow();
    }
}
