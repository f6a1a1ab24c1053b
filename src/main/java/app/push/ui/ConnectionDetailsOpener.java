/*
 * Opens the connection details screen for one connection. It passes along the favorites profile,
 * the request service and the subscription held by the TextDetailsScreen, then pushes the new
 * screen onto that screen's navigation stack.
 */
package app.push.ui;

import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.request.connection.BaseConnectionRequestService;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionDetailsOpener implements Runnable {
	public final TextDetailsScreen screen;
	public final Connection connection;
	public final FavoriteConnections profile;
	public final BaseConnectionRequestService options;
	public ConnectionDetailsOpener(TextDetailsScreen owner, Connection connection, FavoriteConnections profile, BaseConnectionRequestService options) {
		this.screen = owner;
		this.connection = connection;
		this.profile = profile;
		this.options = options;
	}

	@Override
	public final void run() {
		ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
		builder.profile = profile;
		builder.connectionRequest = options;
		// The subscription is read from the owner when run executes, not at construction, so a
		// subscription reloaded in onAttach in the meantime is the one passed on.
		builder.subscription = screen.subscription;
		ConnectionDetailsScreen detailsScreen = builder.build();
		ScreenNavigation nav = screen.getScreenStack();
		nav.showScreen(detailsScreen, 7);
	}
}
