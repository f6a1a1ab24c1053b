/*
 * On each click, makes a new ArrivalSelectionScreen for the PushScreen's current subscription,
 * stores it in arrivalScreen and pushes it.
 */
package app.push.ui;

import android.view.View;

import app.base.ScreenStack;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class OpenSecondDetailsClickListener implements View.OnClickListener {
    public final PushScreen fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PushScreen pushIntervalScreen = this.fragment;
        pushIntervalScreen.arrivalScreen = new ArrivalSelectionScreen(pushIntervalScreen.subscription);
        ScreenStack stack = pushIntervalScreen.getScreenStack();
        ArrivalSelectionScreen arrivalSelectionScreen = pushIntervalScreen.arrivalScreen;
        ((ScreenNavigation) stack).pushScreen(arrivalSelectionScreen, 7);
    }

    public OpenSecondDetailsClickListener(PushScreen pushIntervalScreen) {
        this.fragment = pushIntervalScreen;
    }
}
