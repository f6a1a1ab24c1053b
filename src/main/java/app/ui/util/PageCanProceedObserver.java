package app.ui.util;

import androidx.lifecycle.Observer;

/**
 * Copies each validity value of the current page into the view model's canProceed, which enables
 * the next button.
 */
public class PageCanProceedObserver implements Observer<Boolean> {
    public final OnboardingViewModel viewModel;

    public PageCanProceedObserver(OnboardingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Boolean canProceed) {
        viewModel.canProceed.setValue(canProceed);
    }
}
