package app.ui.util;

/**
 * Continuation that selects the page after the pager's current item; past the last page,
 * selectPage ignores it.
 */
public final class NextPageRunnable implements Runnable {
    public final OnboardingFragment onboarding;

    public NextPageRunnable(OnboardingFragment onboarding) {
        this.onboarding = onboarding;
    }

    @Override
    public final void run() {
        onboarding.viewModel.selectPage(onboarding.pager.getCurrentItem() + 1);
    }
}
