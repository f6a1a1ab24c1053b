/*
 * Opens a ReminderSettingsScreen for one reminder through the host fragment's navigation, passing
 * Push.INSTANCE and 7 to openScreen.
 */
package app.push.ui;

import de.talnolor.app.menu.navigationactions.Push;

import app.notification.reminder.Reminder;
import app.core.screen.BaseScreen;

public final class PushSubscribeRunnable implements Runnable {

	public final PushSubscriptionsFragment screen;
	public final Reminder subscription;

	public PushSubscribeRunnable(PushSubscriptionsFragment connectionScreen, Reminder subscription) {
		this.screen = connectionScreen;
		this.subscription = subscription;
	}

	@Override
	public final void run() {
		BaseScreen subscreen = new ReminderSettingsScreen(this.subscription);
		this.screen.host.getNavigation().openScreen(subscreen, Push.INSTANCE, 7);
	}
}
