/*
 * Runs on the notification's handler and detaches its text view from the container; if the
 * container is null when it runs, nothing happens.
 */
package app.map.view;

import android.view.ViewGroup;

public final class RemoveNotificationViewTask implements Runnable {
    public final MapNotification notification;

    public RemoveNotificationViewTask(MapNotification mapNotification) {
        this.notification = mapNotification;
    }

    @Override
    public final void run() {
        MapNotification mapNotification = this.notification;
        ViewGroup viewGroup = mapNotification.container;
        if (viewGroup != null) {
            viewGroup.removeView(mapNotification.textView);
        }
    }
}
