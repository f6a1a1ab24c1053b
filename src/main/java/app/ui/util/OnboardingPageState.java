package app.ui.util;

import androidx.lifecycle.LiveData;

/**
 * Exposes a page's validity, which OnboardingViewModel forwards into canProceed while that page is
 * current.
 */
public interface OnboardingPageState {
    LiveData<Boolean> getValidity();
}
