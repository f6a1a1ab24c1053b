/*
 * Defers opening a connection's details. run posts an OpenConnectionDetailsTask to the fragment's
 * handler, carrying the connection, the favorites profile, the request service and the
 * notification details.
 */
package app.push.ui;

import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.NotificationDetails;
import app.request.connection.BaseConnectionRequestService;

public final class PushConnectionPoster implements Runnable {

	public final PushSubscriptionsFragment screen;
	public final Connection connection;
	public final FavoriteConnections profile;
	public final BaseConnectionRequestService options;
	public final NotificationDetails filter;

	public PushConnectionPoster(PushSubscriptionsFragment screen, Connection connection, FavoriteConnections profile, BaseConnectionRequestService options, NotificationDetails encoded) {
		this.screen = screen;
		this.connection = connection;
		this.profile = profile;
		this.options = options;
		this.filter = encoded;
	}

	@Override
	public final void run() {
		// Posting instead of running the task directly queues it behind the messages already
		// waiting on the handler's thread.
		this.screen.handler.post(new OpenConnectionDetailsTask(this.screen, this.connection, this.profile, this.options, this.filter));
	}
}
