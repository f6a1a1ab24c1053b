/*
 * Stack action with tag "calrotro_onboarding" that fills the "bottom" stack with an onboarding
 * screen. When onboarding finishes, KidsOnboardingFinishListener records that fact and switches to
 * the default stack.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;

import app.base.HostContext;
import app.menu.actions.StackNavigationLambda;
import app.ui.util.OnboardingFragment;


public final class KidsOnboarding extends StackNavigationAction {
    public static final KidsOnboarding INSTANCE = new KidsOnboarding();

    public KidsOnboarding() {
        super("calrotro_onboarding", R.string.haf_nav_title_planner, de.talnolor.android.R.drawable.haf_menu_planner);
    }

    @Override
    public void populate(@NonNull FragmentActivity activity, @NonNull ScreenNavigation screenNavigation) {
        // The listener keeps this ScreenNavigation, so it acts on the same navigation whose stack
        // is configured below.
        OnboardingFragment.OnboardingFinishListener onFinishOnboardingListener = new KidsOnboardingFinishListener(screenNavigation);
        // The activity is cast to HostContext; an activity that does not implement it fails here
        // with a ClassCastException.
        OnboardingFragment screen = new OnboardingFragment((HostContext) activity, onFinishOnboardingListener);
        screenNavigation.configureStack("bottom", new StackNavigationLambda(this, screen));
    }
}
