/*
 * Handles the "now" button: records a tracking event, resets the request input, activates the
 * input presenter if configured, and starts the input controller.
 */
package app.wellalin.request;

import android.view.View;

import app.base.AppConfig;
import app.input.RequestInputController;
import de.talnolor.tracking.Webbug;

import java.util.Objects;

public final class NowButtonClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WellaLinRequestFragment wellaLinRequestFragment = this.fragment;
        Objects.requireNonNull(wellaLinRequestFragment);
        Webbug.trackEvent("wellalin-now-pressed");
        // The reset runs before start(), so the controller starts from the cleared input.
        wellaLinRequestFragment.inputController.reset(null);
        // The setting defaults to true, so the presenter is activated unless configuration turns
        // it off.
        if (AppConfig.instance.getBooleanSetting("REQUEST_NOW_ENABLES_DEPARTURE", true)) {
            wellaLinRequestFragment.inputPresenter.setActive(true);
        }
        RequestInputController inputController = wellaLinRequestFragment.inputController;
        if (inputController != null) {
            inputController.start();
        }
    }

    public NowButtonClickListener(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
