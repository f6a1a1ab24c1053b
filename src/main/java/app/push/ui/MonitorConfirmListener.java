/*
 * Confirm action of a delete-reminder dialog. It ignores which button or index was passed, removes
 * the reminder and refreshes the presenter's reminder section and empty state.
 */
package app.push.ui;

import android.content.DialogInterface;

import app.ui.util.AppUiKt;
import app.channel.setup.PushController;
import app.notification.reminder.Reminder;
import app.notification.manager.ReminderManager;

public final class MonitorConfirmListener implements DialogInterface.OnClickListener {
    public final PushSubscriptionsFragment screen;
    public final Reminder monitor;
    public MonitorConfirmListener(PushSubscriptionsFragment connectionScreen, Reminder monitor) {
        this.screen = connectionScreen;
        this.monitor = monitor;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PushSubscriptionsFragment connectionScreen = this.screen;
        Reminder monitor = this.monitor;
        // Records the event with code 4 and the reminder's type before anything is removed.
        AppUiKt.trackHopOnOffAlarm(4, monitor.type);
        PushController pushController = connectionScreen.presenter;
        // The reminder is deleted before the list is read again, so the refreshed items no longer
        // contain it.
        ReminderManager.getInstance(pushController.alarmStore.context).delete(monitor);
        pushController.reminderSection.updateItems(ReminderManager.getInstance(pushController.alarmStore.context).getItems());
        // The section is shown or hidden according to hasReminderSection, evaluated after the
        // deletion.
        pushController.updateSection(pushController.hasReminderSection(), pushController.reminderSection);
        // Publishes whether no section remains visible, for example after the last reminder is
        // deleted.
        pushController.activeState.setValue(pushController.noSectionsVisible());
    }
}
