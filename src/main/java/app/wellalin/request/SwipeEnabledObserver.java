/*
 * Enables the fragment's back-pressed callback while the observed Boolean is TRUE and disables it
 * otherwise, treating a null value as false.
 */
package app.wellalin.request;

import androidx.lifecycle.Observer;

public final class SwipeEnabledObserver implements Observer {
    public final WellaLinRequestFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        WellaLinRequestFragment wellaLinRequestFragment = this.fragment;
        Boolean enabled = (Boolean) obj;
        wellaLinRequestFragment.backPressedCallback.setEnabled(enabled != null && enabled.booleanValue());
    }

    public SwipeEnabledObserver(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
