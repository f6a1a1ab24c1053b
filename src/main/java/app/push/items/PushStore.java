/*
 * Loads the stored notification channels, drops those lacking a channel id, and reads the global
 * pause flag from the "push" preference storage. The four alarm lists start empty and are not
 * filled here.
 */
package app.push.items;

import android.content.Context;
import android.text.TextUtils;

import app.ui.util.AppUiKt;
import app.model2.NotificationDetails;
import app.rss.v2.NotificationData;
import app.rss.v2.RssStore;
import app.push.store.PushSubscriptions;
import app.storage.PreferenceStorage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushStore {

    public ArrayList<NotificationDetails> singleAlarms;
    public ArrayList<NotificationDetails> intervalAlarms;
    public ArrayList<NotificationDetails> regionAlarms;
    public ArrayList<NotificationDetails> journeyAlarms;

    public Context context;

    public PushStore(Context context) {
        this.context = context;

        singleAlarms = new ArrayList<>();
        intervalAlarms = new ArrayList<>();
        regionAlarms = new ArrayList<>();
        journeyAlarms = new ArrayList<>();
    }

    /**
     * loads the stored channels and filters out entries without a channel id.
     *
     * @return the remaining channels
     */
    public List<NotificationData> loadPushes() {
        // Entries are removed in place, so the list returned by getAllChannels must allow removal.
        List<NotificationData> list = new RssStore(context).getAllChannels();

        // filter out empty items
        for (Iterator<NotificationData> iterator = list.iterator(); iterator.hasNext(); ) {
            NotificationData c = iterator.next();
            // TextUtils.isEmpty counts both null and empty ids, and iterator.remove avoids a
            // ConcurrentModificationException during the loop.
            if (TextUtils.isEmpty(c.getChannelId())) {
                iterator.remove();
            }
        }

        return list;
    }

    public boolean isGlobalPaused() {
        synchronized (PushSubscriptions.class) {
            // Only the stored string "1" means paused, and a missing key yields the null default
            // and so false. The lock serializes this read with other code locking
            // PushSubscriptions.class.
            return "1".equals(((PreferenceStorage) AppUiKt.getStorage("push")).preferences.getString("GLOBAL_PAUSE", null));
        }
    }
}
