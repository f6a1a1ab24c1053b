/*
 * Turns a subclass's createScreen result into a stack entry that is registered in ScreenNavigation
 * under "bottom".
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.app.screennavigation.ScreenNavigation;

import app.menu.actions.StackNavigationLambda;
import app.core.screen.BaseScreen;

public abstract class DefaultStackNavigationAction extends StackNavigationAction {

    public DefaultStackNavigationAction(String tag, int titleRes, int iconRes) {
        super(tag, titleRes, iconRes);
    }

    @Override
    public void populate(FragmentActivity activity, ScreenNavigation screenNavigation) {
        // Calls createScreen on every populate, so each populate gets a new screen instance.
        BaseScreen screen = createScreen(activity);
        screenNavigation.addNavigation("bottom", new StackNavigationLambda(this, screen));
    }

    public abstract BaseScreen createScreen(FragmentActivity activity);
}
