package app.push.ui;

import app.notification.data.MessageListener;

/**
 * Posts the update to the screen's handler.
 */
public final class MessagesUpdateRunnable implements Runnable {
	private final PushSubscriptionsFragment fragment;
	private final MessageListener messages;

	public MessagesUpdateRunnable(PushSubscriptionsFragment owner, MessageListener messages) {
		this.fragment = owner;
		this.messages = messages;
	}

	@Override
	public void run() {
		// The update itself runs later on the handler's looper, not in run().
		fragment.handler.post(new PushSubscribeRunnable(fragment, messages));
	}
}
