/*
 * On each click, makes a new ArrivalSelectionScreen for the PushSubscribeScreen's current
 * subscription, stores it in arrivalScreen and pushes it.
 */
package app.push.ui;

import android.view.View;

import app.base.ScreenStack;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class OpenDetailsClickListener implements View.OnClickListener {
    public final PushSubscribeScreen fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PushSubscribeScreen pushSubscribeScreen = this.fragment;
        pushSubscribeScreen.arrivalScreen = new ArrivalSelectionScreen(pushSubscribeScreen.subscription);
        ScreenStack stack = pushSubscribeScreen.getScreenStack();
        ArrivalSelectionScreen arrivalSelectionScreen = pushSubscribeScreen.arrivalScreen;
        ((ScreenNavigation) stack).pushScreen(arrivalSelectionScreen, 7);
    }

    public OpenDetailsClickListener(PushSubscribeScreen pushSubscribeScreen) {
        this.fragment = pushSubscribeScreen;
    }
}
