package app.push.ui;

import android.view.View;

import app.base.ScreenStack;
import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Opens arrival selection for the interval screen's subscription, with request code 7.
 */
public final class OpenSecondDetailsClickListener implements View.OnClickListener {
    public final PushIntervalScreen fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PushIntervalScreen pushIntervalScreen = this.fragment;
        // Every click replaces the screen stored in arrivalScreen with a new one.
        pushIntervalScreen.arrivalScreen = new ArrivalSelectionScreen(pushIntervalScreen.subscription);
        ScreenStack stack = pushIntervalScreen.getScreenStack();
        ArrivalSelectionScreen arrivalSelectionScreen = pushIntervalScreen.arrivalScreen;
        ((ScreenNavigation) stack).pushScreen(arrivalSelectionScreen, 7);
    }

    public OpenSecondDetailsClickListener(PushIntervalScreen pushIntervalScreen) {
        this.fragment = pushIntervalScreen;
    }
}
