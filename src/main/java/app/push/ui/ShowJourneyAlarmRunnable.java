package app.push.ui;

import app.model2.NotificationDetails;

import de.talnolor.app.menu.navigationactions.Push;

/**
 * Opens the messages of a journey alarm, under the Push navigation action with request code 7.
 */
public final class ShowJourneyAlarmRunnable implements Runnable {
    public final PushSubscriptionsFragment screen;
    public final NotificationDetails alarm;

    public ShowJourneyAlarmRunnable(PushSubscriptionsFragment screen, NotificationDetails alarm) {
        this.screen = screen;
        this.alarm = alarm;
    }

    @Override
    public void run() {
        screen.host.getScreenStack().navigate(new TextDetailsScreen(alarm.getId()), Push.INSTANCE, 7);
    }
}
