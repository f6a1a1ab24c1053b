package app.push.ui;

import app.model2.NotificationDetails;
import de.talnolor.app.menu.navigationactions.Push;

/**
 * Opens the subscription screen for the given notification details.
 */
public final class OpenPushRunnable implements Runnable {
	private final PushSubscriptionsFragment fragment;
	private final NotificationDetails channels;

	public OpenPushRunnable(PushSubscriptionsFragment owner, NotificationDetails channels) {
		this.fragment = owner;
		this.channels = channels;
	}

	@Override
	public void run() {
		// Changes made on the new screen are reported through an ScreenRefreshCallback bound to this
		// PushSubscriptionsFragment.
		PushSubscribeScreen subscriber = new PushSubscribeScreen(channels, false, new ScreenRefreshCallback(fragment));
		fragment.host.getViewNavigation().pushScreen(subscriber, Push.INSTANCE, 7);
	}
}
