package app.push.ui;

import app.model2.NotificationDetails;
import de.talnolor.app.menu.navigationactions.Push;

/**
 * Opens the subscription screen for the given notification details.
 */
public final class OpenPushRunnable implements Runnable {
	private final ConnectionScreen fragment;
	private final NotificationDetails channels;

	public OpenPushRunnable(ConnectionScreen owner, NotificationDetails channels) {
		this.fragment = owner;
		this.channels = channels;
	}

	@Override
	public void run() {
		// Changes made on the new screen are reported through an AboChangeListener bound to this
		// ConnectionScreen.
		AboSelectionScreen subscriber = new AboSelectionScreen(channels, false, new AboChangeListener(fragment));
		fragment.host.getViewNavigation().pushScreen(subscriber, Push.INSTANCE, 7);
	}
}
