/*
 * Enables the back callback only while a page after the first is shown, so back on page 0 goes to
 * the other back handling.
 */
package app.ui.util;

import androidx.lifecycle.Observer;

public final class BackEnabledObserver implements Observer<Integer> {
    public final OnboardingFragment onboarding;

    public BackEnabledObserver(OnboardingFragment onboarding) {
        this.onboarding = onboarding;
    }

    @Override
    public final void onChanged(Integer pageIndex) {
        onboarding.backCallback.setEnabled(pageIndex != null && pageIndex > 0);
    }
}
