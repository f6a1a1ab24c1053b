package app.push.ui;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Closes the owning interval screen by popping it from the screen stack.
 */
public final class PopScreenRunnable implements Runnable {
	private final PushScreen fragment;

	public PopScreenRunnable(PushScreen owner) {
		this.fragment = owner;
	}

	@Override
	public void run() {
		((ScreenNavigation) fragment.getScreenStack()).popScreen();
	}
}
