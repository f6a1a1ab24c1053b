package app.ui.util;

import android.view.View;

/**
 * Previous button handler that selects the page before the pager's current one; on the first page
 * the view model ignores the -1.
 */
public final class PreviousPageClickListener implements View.OnClickListener {
    public final OnboardingFragment onboarding;

    public PreviousPageClickListener(OnboardingFragment onboarding) {
        this.onboarding = onboarding;
    }

    @Override
    public final void onClick(View v) {
        onboarding.viewModel.selectPage(onboarding.pager.getCurrentItem() - 1);
    }
}
