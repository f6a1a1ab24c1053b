/*
 * On click, creates a ChannelSelectionFragment for the screen's subscription, stores it as the
 * screen's parentScreen and shows it through the screen stack.
 */
package app.push.ui;

import android.view.View;

import app.base.ScreenStack;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class IntervalEditClickListener implements View.OnClickListener {

	public final PushSubscribeScreen screen;

	public IntervalEditClickListener(PushSubscribeScreen selectionScreen) {
		this.screen = selectionScreen;
	}

	@Override
	public final void onClick(View view) {
		this.screen.parentScreen = new ChannelSelectionFragment(this.screen.subscription);
		ScreenStack stack = this.screen.getScreenStack();
		// The stack must also be a ScreenNavigation, or this cast throws ClassCastException.
		ScreenNavigation nav = (ScreenNavigation) stack;
		nav.showScreen(this.screen.parentScreen, 7);
	}
}
