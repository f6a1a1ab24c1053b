/*
 * Runs by posting a PushSubscribeRunnable, carrying the given Reminder, to the fragment's handler,
 * so the work happens on that handler's thread.
 */
package app.push.ui;

import app.notification.reminder.Reminder;

/**
 * Posts the update to the screen's handler.
 */
public final class MessagesUpdateRunnable implements Runnable {
	private final PushSubscriptionsFragment fragment;
	private final Reminder messages;

	public MessagesUpdateRunnable(PushSubscriptionsFragment owner, Reminder messages) {
		this.fragment = owner;
		this.messages = messages;
	}

	@Override
	public void run() {
		fragment.handler.post(new PushSubscribeRunnable(fragment, messages));
	}
}
