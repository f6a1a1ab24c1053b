package app.base;

import de.talnolor.app.menu.actions.ShowStackMenuAction;

/**
 * Hands the stack menu action the activity's screen stack, reading the field on every call rather
 * than keeping a copy.
 */
public final class ScreenNavigationProvider implements ShowStackMenuAction.ViewNavigationProvider {

    public final BaseNavigationActivity activity;

    public ScreenNavigationProvider(BaseNavigationActivity activity) {
        this.activity = activity;
    }

    /**
     * Gets the screen navigation of the BaseNavigationActivity
     *
     * @return the current screen navigation of the activity
     */
    @Override
    public final ScreenStack getViewNavigation() {
        return activity.screenNavigation;
    }

}
