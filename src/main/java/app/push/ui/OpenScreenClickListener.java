/*
 * Opens a RepeatScreen for the screen's subscription on its screen stack.
 */
package app.push.ui;

import android.view.View;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class OpenScreenClickListener implements View.OnClickListener {
	private final PushSubscribeScreen fragment;

	public OpenScreenClickListener(PushSubscribeScreen owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		// The new screen is kept in departureScreen so the owning screen can reach it later.
		fragment.departureScreen = new RepeatScreen(fragment.subscription);
		fragment.getScreenStack().pushScreen(fragment.departureScreen, 7);
	}
}
