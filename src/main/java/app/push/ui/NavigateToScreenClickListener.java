/*
 * On each click, makes a new RepeatScreen for the PushScreen's current subscription, stores it in
 * departureScreen and pushes it.
 */
package app.push.ui;

import android.view.View;

import app.base.ScreenStack;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class NavigateToScreenClickListener implements View.OnClickListener {
    public final PushScreen fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PushScreen pushIntervalScreen = this.fragment;
        pushIntervalScreen.departureScreen = new RepeatScreen(pushIntervalScreen.subscription);
        ScreenStack stack = pushIntervalScreen.getScreenStack();
        RepeatScreen departureSelectionScreen = pushIntervalScreen.departureScreen;
        ((ScreenNavigation) stack).pushScreen(departureSelectionScreen, 7);
    }

    public NavigateToScreenClickListener(PushScreen pushIntervalScreen) {
        this.fragment = pushIntervalScreen;
    }
}
