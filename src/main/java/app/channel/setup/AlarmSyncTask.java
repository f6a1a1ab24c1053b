/*
 * Reloads the stored RSS channel whose push id matches sid, saves it, then asks the controller for
 * a non-full reload. Every stored push is checked, so each matching entry is loaded and saved in
 * turn. A failure on one entry is printed and the loop moves on to the next.
 */
package app.channel.setup;

import android.content.Context;

import app.net.ContextHolder;
import app.rss.v2.ChannelLoader;
import app.rss.v2.NotificationData;
import app.rss.v2.RssStore;

import java.util.Iterator;

public final class AlarmSyncTask implements Runnable {
    public final PushController controller;
    public final String sid;

    public AlarmSyncTask(PushController controller, String sid) {
        this.controller = controller;
        this.sid = sid;
    }

    public final void run() {
        PushController pushController = this.controller;
        String str = this.sid;
        Iterator<NotificationData> it = pushController.alarmStore.loadPushes().iterator();
        while (true) {
            if (it.hasNext()) {
                NotificationData data = it.next();
                // sid must not be null, because equals is called on it.
                if (str.equals(data.getPushId())) {
                    try {
                        Context context = pushController.context;
                        NotificationData load = ChannelLoader.load(context, data, new ContextHolder(context));
                        new RssStore(pushController.context).saveChannel(load);
                        // If a load is already running, reload returns at once and this request is
                        // dropped.
                        pushController.reload(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                return;
            }
        }
    }
}
