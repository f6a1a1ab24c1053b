/*
 * Pops the top screen from the owner's screen stack when run.
 */
package app.push.ui;

import app.core.screen.BaseScreen;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class PopScreenRunnable implements Runnable {
	private final BaseScreen fragment;

	public PopScreenRunnable(BaseScreen owner) {
		this.fragment = owner;
	}

	@Override
	public void run() {
		fragment.getScreenStack().popScreen();
	}
}
