/*
 * When pausedState takes a value that differs from the store's global pause flag, this starts a
 * SnoozeTask thread requesting the opposite of the stored state. A PauseDialogListener reports the
 * outcome.
 */
package app.channel.setup;

import android.content.Context;

import androidx.lifecycle.Observer;

import app.net.ContextHolder;
import app.notification.subscription.SnoozeTask;

public final class PauseStateObserver implements Observer {
    public final PushController controller;

    public PauseStateObserver(PushController controller) {
        this.controller = controller;
    }

    public final void onChanged(Object obj) {
        PushController pushController = this.controller;
        // An equal value means the store already matches and nothing is sent; the constructor's
        // initial post of the stored flag ends here.
        if (((Boolean) obj).booleanValue() != pushController.alarmStore.isGlobalPaused()) {
            Context context = pushController.context;
            ContextHolder callback = new ContextHolder(context);
            SnoozeTask task = new SnoozeTask(pushController.context, callback);
            // Example: stored false and new value true gives pause true, so snoozeToday is true.
            boolean pause = !pushController.alarmStore.isGlobalPaused();
            PushController.PauseDialogListener listener = pushController.new PauseDialogListener(callback, !pushController.alarmStore.isGlobalPaused());
            task.snoozeToday = pause;
            task.urgent = false;
            task.listener = listener;
            task.pushId = "";
            new Thread(task).start();
        }
    }
}
