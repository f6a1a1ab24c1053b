package app.navigation;

import app.core.screen.BaseScreen;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Moves within the screen navigation on behalf of a screen.
 */
public class NavigationHelper {
    public final BaseScreen screen;

    public NavigationHelper(BaseScreen screen) {
        this.screen = screen;
    }

    public static NavigationHelper from(BaseScreen screen) {
        return new NavigationHelper(screen);
    }

    /** Back to the screen below; false when there is none. */
    public boolean navigateBack() {
        ScreenNavigation navigation = screen.getScreenNavigation();
        return navigation != null && navigation.goBack();
    }
}
