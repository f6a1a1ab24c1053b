/*
 * Callback run when the onboarding screen finishes. It stores "1" under calroTroOnboarding in the
 * home-location settings, then shows the navigation's default stack action.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.app.screennavigation.ScreenNavigation;

import app.base.HomeLocationManager;
import app.core.base.stack.MainStackAction;
import app.ui.util.OnboardingFragment;

public final class KidsOnboardingFinishListener implements OnboardingFragment.OnboardingFinishListener {
    public final ScreenNavigation screenNavigation;

    public KidsOnboardingFinishListener(ScreenNavigation screenNavigation) {
        this.screenNavigation = screenNavigation;
    }

    @Override
    public final void onFinish() {
        // The flag is written before any navigation, so it is already stored when the next stack
        // is shown.
        HomeLocationManager.getInstance().settings.put("calroTroOnboarding", "1");
        MainStackAction bottomNav = this.screenNavigation.defaultStackAction;
        // If no default stack action is set, only the flag is stored and the current screen stays.
        if (bottomNav != null) {
            this.screenNavigation.setCurrentScreen(bottomNav);
        }
    }
}
