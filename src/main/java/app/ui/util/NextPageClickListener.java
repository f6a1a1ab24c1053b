/*
 * Next button handler. It asks the page the pager currently shows to proceed and hands it a
 * NextPageRunnable, so the page decides when, or whether, to advance.
 */
package app.ui.util;

import android.view.View;

public final class NextPageClickListener implements View.OnClickListener {
    public final OnboardingFragment onboarding;

    public NextPageClickListener(OnboardingFragment onboarding) {
        this.onboarding = onboarding;
    }

    @Override
    public final void onClick(View v) {
        onboarding.pages.get(onboarding.pager.getCurrentItem()).proceed(new NextPageRunnable(onboarding));
    }
}
