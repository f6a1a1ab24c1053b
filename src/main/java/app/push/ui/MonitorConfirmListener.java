package app.push.ui;

import android.content.DialogInterface;

import app.ui.util.AppUiKt;
import app.channel.setup.PushController;
import app.core.notification.monitor.Monitor;
import app.core.notification.store.MonitorStore;

public final class MonitorConfirmListener implements DialogInterface.OnClickListener {
    public final PushSubscriptionsFragment screen;
    public final Monitor monitor;
    public MonitorConfirmListener(PushSubscriptionsFragment connectionScreen, Monitor monitor) {
        this.screen = connectionScreen;
        this.monitor = monitor;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PushSubscriptionsFragment connectionScreen = this.screen;
        Monitor monitor = this.monitor;
        AppUiKt.trackHopOnOffAlarm(4, monitor.info);
        PushController pushController = connectionScreen.presenter;
        MonitorStore.getInstance(pushController.alarmStore.context).remove(monitor);
        pushController.reminderSection.setItems(MonitorStore.getInstance(pushController.alarmStore.context).getAll());
        pushController.updateSection(pushController.hasReminderSection(), pushController.reminderSection);
        pushController.activeState.setValue(pushController.noSectionsVisible());
    }
}
