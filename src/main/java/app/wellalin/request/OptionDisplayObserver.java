/*
 * Syncs the options toggle with a Boolean state and decides whether the option description can be
 * swiped away, treating a null value as false. Swipe is allowed only when the toggle is checked
 * and REQUEST_OPTION_SWIPE_TO_DELETE (default false) is set. For example, TRUE with the setting
 * absent leaves swipe off.
 */
package app.wellalin.request;

import androidx.lifecycle.Observer;
import de.talnolor.ui.view.OptionDescriptionView;

import app.base.AppConfig;

import java.util.Objects;

public final class OptionDisplayObserver implements Observer {
    public final WellaLinRequestFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        WellaLinRequestFragment wellaLinRequestFragment = this.fragment;
        Boolean value = (Boolean) obj;
        Objects.requireNonNull(wellaLinRequestFragment);
        boolean swipeEnabled = true;
        boolean checked = value != null && value.booleanValue();
        wellaLinRequestFragment.optionsToggle.setChecked(checked);
        OptionDescriptionView optionDescriptionView = wellaLinRequestFragment.optionDescriptionView;
        // When the description view is null, only the toggle is updated.
        if (optionDescriptionView != null) {
            if (!checked || !AppConfig.instance.getBooleanSetting("REQUEST_OPTION_SWIPE_TO_DELETE", false)) {
                swipeEnabled = false;
            }
            optionDescriptionView.setSwipeEnabled(swipeEnabled);
        }
    }

    public OptionDisplayObserver(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
