/*
 * Close button handler that reports the end of onboarding to the fragment's finish listener; with
 * a null listener the tap does nothing.
 */
package app.ui.util;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final OnboardingFragment onboarding;

    public CloseClickListener(OnboardingFragment onboarding) {
        this.onboarding = onboarding;
    }

    @Override
    public final void onClick(View v) {
        if (onboarding.finishListener != null) {
            onboarding.finishListener.onFinish();
        }
    }
}
