/*
 * Opens a PushScreen for the given notification details with isExisting false, which makes its
 * delete button visible, and with an UpdateOnChangeListener bound to the details screen.
 */
package app.push.ui;

import app.model2.NotificationDetails;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class PushIntervalOpener implements Runnable {
	public final TextDetailsScreen screen;
	public final NotificationDetails connection;
	public PushIntervalOpener(TextDetailsScreen screen, NotificationDetails connection) {
		this.screen = screen;
		this.connection = connection;
	}

	@Override
	public final void run() {

		PushScreen screen2 = new PushScreen(this.connection,
				false,
				new UpdateOnChangeListener(this.screen));

		this.screen.getScreenStack().showScreen(screen2, 7);
	}
}
