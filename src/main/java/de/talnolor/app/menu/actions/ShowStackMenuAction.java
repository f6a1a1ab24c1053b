package de.talnolor.app.menu.actions;

import de.talnolor.app.menu.navigationactions.StackNavigationAction;

import app.base.ScreenStack;
import app.base.screen.MenuAction;

/**
 * A toolbar action that switches to a menu entry's stack (titled and drawn as the entry).
 */
public class ShowStackMenuAction extends MenuAction {

    /** Gives the screen stack of the activity the action runs in. */
    public interface ViewNavigationProvider {
        ScreenStack getViewNavigation();
    }

    public final StackNavigationAction stack;
    public final ViewNavigationProvider provider;

    public ShowStackMenuAction(StackNavigationAction stack, int priority, ViewNavigationProvider provider) {
        super(stack.getTitle(), stack.getIcon(), priority, null);
        this.stack = stack;
        this.provider = provider;
    }

    @Override
    public void run() {
        if (enabled) {
            provider.getViewNavigation().setCurrentScreen(stack);
        }
    }
}
