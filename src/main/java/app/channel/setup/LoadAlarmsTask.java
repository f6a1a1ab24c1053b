/*
 * Rebuilds the controller's four alarm lists from stored subscriptions, sorting each subscription
 * by its type code. It then refreshes the sections, schedules a non-full view refresh and clears
 * the loading flag that reload set. It runs on the worker thread that reload starts.
 */
package app.channel.setup;

import app.model2.NotificationDetails;
import app.push.items.PushStore;
import app.push.store.PushSubscriptions;
import app.push.ui.PushSubscriptionsFragment;

public final class LoadAlarmsTask implements Runnable {
    public final PushController controller;

    public LoadAlarmsTask(PushController controller) {
        this.controller = controller;
    }

    public final void run() {
        PushController pushController = this.controller;
        PushStore store = pushController.alarmStore;
        // The lists are cleared first so that subscriptions removed from storage disappear;
        // without this, every run would append duplicates.
        store.singleAlarms.clear();
        store.intervalAlarms.clear();
        store.regionAlarms.clear();
        store.journeyAlarms.clear();
        for (String id : PushSubscriptions.getAllIds()) {
            NotificationDetails alarm = PushSubscriptions.loadSubscription(store.context, id);
            // Null subscriptions are skipped, and any type other than 1 to 4 falls to the default
            // case and is dropped.
            if (alarm != null) {
                switch (alarm.getType()) {
                    case 1:
                        store.journeyAlarms.add(alarm);
                        break;
                    case 2:
                        store.singleAlarms.add(alarm);
                        break;
                    case 3:
                        store.intervalAlarms.add(alarm);
                        break;
                    case 4:
                        store.regionAlarms.add(alarm);
                        break;
                    default:
                        break;
                }
            }
        }
        pushController.refreshAll();
        ((PushSubscriptionsFragment) pushController.view).scheduleRefresh(false);
        // The flag is reset last, so further reload calls stay rejected until the refresh has been
        // scheduled.
        pushController.loading = false;
    }
}
