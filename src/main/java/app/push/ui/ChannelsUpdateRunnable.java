/*
 * Runs by posting a RegisterPushRunnable, carrying the given NotificationDetails, to the
 * fragment's handler. The registration work therefore happens on that handler's thread.
 */
package app.push.ui;

import app.model2.NotificationDetails;

/**
 * Posts the update to the screen's handler.
 */
public final class ChannelsUpdateRunnable implements Runnable {
	private final PushSubscriptionsFragment fragment;
	private final NotificationDetails channels;

	public ChannelsUpdateRunnable(PushSubscriptionsFragment owner, NotificationDetails channels) {
		this.fragment = owner;
		this.channels = channels;
	}

	@Override
	public void run() {
		fragment.handler.post(new RegisterPushRunnable(fragment, channels));
	}
}
