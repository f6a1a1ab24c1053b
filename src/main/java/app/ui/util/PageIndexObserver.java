package app.ui.util;

import androidx.lifecycle.Observer;

import app.util.AppUtils;

/**
 * Moves the pager to each new index within the adapter's range, hiding the keyboard first. The
 * ignore-disabled call is needed because swiping is turned off.
 */
public final class PageIndexObserver implements Observer<Integer> {
    public final OnboardingFragment onboarding;

    public PageIndexObserver(OnboardingFragment onboarding) {
        this.onboarding = onboarding;
    }

    @Override
    public final void onChanged(Integer index) {
        if (index != null && index >= 0 && index < onboarding.pagerAdapter.getCount()) {
            AppUtils.hideKeyboard(onboarding.getContext(), onboarding.pager);
            onboarding.pager.setCurrentItemIgnoreDisabled(index);
        }
    }
}
