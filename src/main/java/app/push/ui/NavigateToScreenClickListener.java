package app.push.ui;

import android.view.View;

import app.base.ScreenStack;
import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Opens departure selection for the interval screen's subscription and pushes it with request code
 * 7.
 */
public final class NavigateToScreenClickListener implements View.OnClickListener {
    public final PushIntervalScreen fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PushIntervalScreen pushIntervalScreen = this.fragment;
        // Each click builds a new screen and overwrites departureScreen, so the field always holds
        // the screen pushed most recently.
        pushIntervalScreen.departureScreen = new DepartureSelectionScreen(pushIntervalScreen.subscription);
        ScreenStack stack = pushIntervalScreen.getScreenStack();
        DepartureSelectionScreen departureSelectionScreen = pushIntervalScreen.departureScreen;
        ((ScreenNavigation) stack).pushScreen(departureSelectionScreen, 7);
    }

    public NavigateToScreenClickListener(PushIntervalScreen pushIntervalScreen) {
        this.fragment = pushIntervalScreen;
    }
}
