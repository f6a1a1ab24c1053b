/*
 * Shows the home screen when run. It pushes a new HomeScreen with transition 7 only if the main
 * slot is not already showing one, so repeated runs do not stack duplicates.
 */
package app.base;

import app.core.home.screen.HomeScreen;

public final class HomeScreenRunnable implements Runnable {
    public final BaseNavigationActivity activity;

    @Override
    public final void run() {
        BaseNavigationActivity baseNavigationActivity = this.activity;
        if (!(baseNavigationActivity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof HomeScreen)) {
            baseNavigationActivity.screenNavigation.pushScreen(new HomeScreen(), null, 7);
        }
    }

    public HomeScreenRunnable(BaseNavigationActivity baseNavigationActivity) {
        this.activity = baseNavigationActivity;
    }
}
