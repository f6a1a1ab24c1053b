/*
 * Page state whose validity LiveData holds true from construction; nothing in this class changes
 * it, so the next button stays enabled.
 */
package app.ui.util;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

public class AlwaysValidPageState implements OnboardingPageState {
    public final LiveData<Boolean> validity;

    public AlwaysValidPageState() {
        validity = new MutableLiveData<>(true);
    }

    @Override
    public LiveData<Boolean> getValidity() {
        return validity;
    }
}
