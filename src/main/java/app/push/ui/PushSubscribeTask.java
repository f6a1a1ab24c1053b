/*
 * Opens a ReminderSettingsScreen for the connection inside the given notification details, with
 * null as its second argument, through the host fragment's navigation with Push.INSTANCE and 7.
 */
package app.push.ui;

import de.talnolor.app.menu.navigationactions.Push;

import app.model2.NotificationDetails;

public final class PushSubscribeTask implements Runnable {

	public final PushSubscriptionsFragment screen;
	public final NotificationDetails connection;

	public PushSubscribeTask(PushSubscriptionsFragment connectionScreen, NotificationDetails connection) {
		this.screen = connectionScreen;
		this.connection = connection;
	}

	@Override
	public final void run() {

		ReminderSettingsScreen subscreen = new ReminderSettingsScreen(this.connection.getConnection(), null);
		this.screen.host.getNavigation().openScreen(subscreen, Push.INSTANCE, 7);
	}
}
