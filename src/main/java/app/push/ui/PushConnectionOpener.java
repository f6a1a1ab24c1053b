package app.push.ui;

import app.model2.NotificationDetails;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class PushConnectionOpener implements Runnable {

	public final TextDetailsScreen screen;
	public final NotificationDetails connection;

	public PushConnectionOpener(TextDetailsScreen detailsScreen, NotificationDetails connection) {
		this.screen = detailsScreen;
		this.connection = connection;
	}

	@Override
	public final void run() {
		// Opens PushSubscribeScreen for this subscription with false as its flag; results go
		// through an ItemActionCallback for the details screen.
		PushSubscribeScreen subscreen = new PushSubscribeScreen(this.connection, false, new ItemActionCallback(this.screen));
		this.screen.getScreenStack().showScreen(subscreen, 7);
	}
}
